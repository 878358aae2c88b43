package com.galvevo.domain.model.syvovex

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader as a_2
import com.google.gson.stream.JsonWriter as c

class SyvoVexBenefitsConfigDTOTypeAdapter: TypeAdapter<SyvoVexBenefitsConfigDTO>() {

    private fun readBullets(reader: a_2): MutableList<String> {
        val bullets = mutableListOf<String>()
        reader.k()
        while (reader.Z()) {
            val bullet = reader.t0()
            bullets.add(bullet)
        }
        reader.E()
        return bullets
    }

    override fun write(out: c, value: SyvoVexBenefitsConfigDTO?) {
        // A null DTO is written without any fields.
        if (value == null) {
            out.r0()
            return
        }
        out.A()
        out.i0("headline").z1(value.headline)
        out.i0("bullets").z1(value.bullets.toString())
        out.i0("buttonTitle").z1(value.buttonTitle)
        out.i0("buttonLink").z1(value.buttonLink)
        out.R()
    }

    override fun read(reader: a_2): SyvoVexBenefitsConfigDTO {

        // Missing keys keep these defaults: an empty headline, no bullets and null button fields.
        var headline = ""
        var bullets: List<String> = emptyList()
        var buttonTitle: String ?= null
        var buttonLink: String ?= null

        reader.l()
        while (reader.Z()) {
            val name = reader.M()
            if (name == null) {
                reader.s()
                continue
            }
            // Input names for the button fields are cta_button_title and cta_button_link, unlike
            // the names write() emits. Unknown names are skipped.
            when (name) {
                "headline" -> headline = reader.t0()
                "bullets" -> bullets = readBullets(reader)
                "cta_button_title" -> buttonTitle = reader.t0()
                "cta_button_link" -> buttonLink = reader.t0()
                else -> reader.s()
            }
        }
        reader.n()

        return SyvoVexBenefitsConfigDTO(headline, bullets, buttonTitle, buttonLink)
    }
}
