/*
 * Holds an image's base URL, file name and raw image, and builds sized URLs by putting a width
 * segment between the base URL and the file name.
 */
package com.galvevo.food.core.datamodel.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlin.jvm.JvmField

class ImageDetailDTO : Serializable {

    @JvmField
    @SerializedName("base_url")
    var baseUrl: String? = null

    @JvmField
    var filename: String? = null

    @JvmField
    @SerializedName("raw_image")
    var rawImage: String? = null

    /**
     * For example, base b and file f.jpg give b/160x0/f.jpg; the other sizes differ only in that
     * segment.
     */
    fun getResolution160(): String {
        return (this.baseUrl + "/160x0/" + this.filename)
    }

    fun getResolution280(): String {
        return (this.baseUrl + "/280x0/" + this.filename)
    }

    fun getResolution360(): String {
        return (this.baseUrl + "/360x0/" + this.filename)
    }

    fun getResolution480(): String {
        return (this.baseUrl + "/480x0/" + this.filename)
    }

    fun getResolution720(): String {
        return (this.baseUrl + "/720x0/" + this.filename)
    }

    /**
     * Returns rawImage as it is, without the base URL.
     */
    fun getResolutionFull(): String? {
        return rawImage
    }

}
