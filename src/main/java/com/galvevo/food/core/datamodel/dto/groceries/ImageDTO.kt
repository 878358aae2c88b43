/*
 * Describes an image that Gson reads from JSON and that can be passed as Serializable; its URL is
 * built from the base URL, a width segment and the filename.
 */
package com.galvevo.food.core.datamodel.dto.groceries

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ImageDTO(
    @SerializedName("filename") val filename: String,
    @SerializedName("provider") val provider: String,
    @SerializedName("base_url") val baseURL: String,
    @SerializedName("raw_image") var rawImage: String,
    @SerializedName("properties") val properties: PropertiesDTO?
) : Serializable {
    data class PropertiesDTO(
        @SerializedName("size") val size: Int,
        @SerializedName("width") val width: Int,
        @SerializedName("height") val height: Int
    ) : Serializable

    /**
     * For width 640 this gives "baseURL/640x0/filename", with the second number always 0.
     */
    fun getImage(width: Int) = "$baseURL/${width}x0/$filename"
    /**
     * Same path with the width fixed at 300.
     */
    fun getImage() = "$baseURL/300x0/$filename"
}
