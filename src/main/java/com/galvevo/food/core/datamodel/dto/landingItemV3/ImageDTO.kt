/*
 * Gson-mapped image record that builds sized image URLs by appending a "/{width}x0/{filename}"
 * path to baseURL. The fixed-size getters repeat the dynamic pattern with set widths, and
 * getResolutionFull returns rawImage untouched. Serializable lets it pass through Java
 * serialization.
 */
package com.galvevo.food.core.datamodel.dto.landingItemV3

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ImageDTO(
    @field:SerializedName("filename")
    val filename: String,
    @field:SerializedName("provider")
    val provider: String,
    @field:SerializedName("base_url")
    val baseURL: String,
    @field:SerializedName("raw_image")
    val rawImage: String,
    @field:SerializedName("properties")
    val properties: PropertiesDTO,
) : Serializable {

    /**
     * Because replace binds tighter than +, only the path suffix has its slash runs collapsed, not
     * baseURL; e.g. width 320 and filename "/a.jpg" give baseURL + "/320x0/a.jpg".
     */
    fun getDynamicUrl(width: Int) = baseURL + "/${width}x0/$filename".replace("/+".toRegex(), "/")

    fun getResolution160() = baseURL + "/160x0/$filename".replace("/+".toRegex(), "/")

    fun getResolution200() = baseURL + "/200x0/$filename".replace("/+".toRegex(), "/")

    fun getResolution280() = baseURL + "/280x0/$filename".replace("/+".toRegex(), "/")

    fun getResolution360() = baseURL + "/360x0/$filename".replace("/+".toRegex(), "/")

    fun getResolution480() = baseURL + "/480x0/$filename".replace("/+".toRegex(), "/")

    fun getResolution720() = baseURL + "/720x0/$filename".replace("/+".toRegex(), "/")

    fun getResolutionFull() = rawImage

    data class PropertiesDTO(
        @field:SerializedName("size")
        val size: Int,
        @field:SerializedName("width")
        val width: Int,
        @field:SerializedName("height")
        val height: Int,
    ) : Serializable
}
