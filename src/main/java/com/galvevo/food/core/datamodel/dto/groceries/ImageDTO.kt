package com.galvevo.food.core.datamodel.dto.groceries

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c

data class ImageDTO(
    @c("filename") val filename: String,
    @c("provider") val provider: String,
    @c("base_url") val baseURL: String,
    @c("raw_image") var rawImage: String,
    @c("properties") val properties: PropertiesDTO?
) : Serializable {
    data class PropertiesDTO(
        @c("size") val size: Int,
        @c("width") val width: Int,
        @c("height") val height: Int
    ) : Serializable

    /**
     * Builds "baseURL/<width>x0/filename"; width 600 gives ".../600x0/filename".
     */
    fun getImage(width: Int) = "$baseURL/${width}x0/$filename"
    /**
     * Same path as getImage(300).
     */
    fun getImage() = "$baseURL/300x0/$filename"
}
