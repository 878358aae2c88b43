/*
 * Holds an image's filename, provider, base URL, raw image and optional properties, and builds
 * sized URLs by joining the base URL, a "{width}x0" segment and the filename.
 */
package com.galvevo.domain.model.common

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class ImageDTO(
        @SerializedName("filename") val filename: String,
        @SerializedName("provider") val provider: String,
        @SerializedName("base_url") val baseURL: String,
        @SerializedName("raw_image") val rawImage: String,
        @SerializedName("properties") val properties: ImagePropertiesDTO?) : java.io.Serializable {

    // URL of the image scaled to the given width
    fun getImage(width: Int): String {
        // For example, width 160 gives baseURL/160x0/filename.
        return "$baseURL/${width}x0/$filename"
    }

    /**
     * Fixed width, same result as getImage(300).
     */
    fun getImage(): String {
        return "$baseURL/300x0/$filename"
    }
}
