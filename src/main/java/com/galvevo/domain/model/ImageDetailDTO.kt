/*
 * Holds an image's base URL, file name and raw image, read from JSON keys, and builds sized image
 * URLs from them.
 */
package com.galvevo.domain.model

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class ImageDetailDTO (
    @SerializedName("base_url")
    @JvmField
    var baseUrl: String? = null,
    @JvmField
    var filename: String? = null,
    @SerializedName("raw_image")
    @JvmField
    var rawImage: String? = null) : java.io.Serializable {

    /**
     * Each sized getter returns baseUrl/WIDTHx0/filename: baseUrl "b" with filename "f.jpg" gives
     * "b/720x0/f.jpg", and a null part prints as "null".
     */
    val resolution720: String
        get() = "$baseUrl/720x0/$filename"
    val resolution480: String
        get() = "$baseUrl/480x0/$filename"
    val resolution360: String
        get() = "$baseUrl/360x0/$filename"
    val resolution280: String
        get() = "$baseUrl/280x0/$filename"
    val resolution160: String
        get() = "$baseUrl/160x0/$filename"
    /**
     * Not built from baseUrl; it returns rawImage unchanged.
     */
    val resolutionFull: String?
        get() = rawImage
}
