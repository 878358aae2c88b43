/*
 * Converts a benefits config to and from JSON with Gson's streaming reader and writer. write emits
 * each field, with null for absent buttons, while read walks the object's keys into local defaults
 * and builds the DTO once the object closes.
 */
package com.galvevo.domain.model.syvovex

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class SyvoVexBenefitsConfigDTOTypeAdapter: TypeAdapter<SyvoVexBenefitsConfigDTO>() {

    /**
     * Expects the reader to be at an array, and each element must be a string or number, or
     * nextString throws.
     */
    private fun readBullets(reader: JsonReader): MutableList<String> {
        val bullets = mutableListOf<String>()
        reader.beginArray()
        while (reader.hasNext()) {
            val bullet = reader.nextString()
            bullets.add(bullet)
        }
        reader.endArray()
        return bullets
    }

    override fun write(out: JsonWriter, value: SyvoVexBenefitsConfigDTO?) {
        if (value == null) {
            out.nullValue()
            return
        }
        out.beginObject()
        out.name("headline").value(value.headline)
        out.name("bullets").beginArray()
        value.bullets.forEach { out.value(it) }
        out.endArray()
        out.name("buttonTitle").value(value.buttonTitle)
        out.name("buttonLink").value(value.buttonLink)
        out.endObject()
    }

    override fun read(reader: JsonReader): SyvoVexBenefitsConfigDTO {

        // Keys missing from the input keep these defaults, so a missing headline becomes "" and
        // missing bullets an empty list.
        var headline = ""
        var bullets: List<String> = emptyList()
        var buttonTitle: String ?= null
        var buttonLink: String ?= null

        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            if (name == null) {
                reader.skipValue()
                continue
            }
            // Button values come from the keys cta_button_title and cta_button_link. Unknown keys
            // are skipped whole, and a repeated key keeps its last value.
            when (name) {
                "headline" -> headline = reader.nextString()
                "bullets" -> bullets = readBullets(reader)
                "cta_button_title" -> buttonTitle = reader.nextString()
                "cta_button_link" -> buttonLink = reader.nextString()
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        return SyvoVexBenefitsConfigDTO(headline, bullets, buttonTitle, buttonLink)
    }
}
