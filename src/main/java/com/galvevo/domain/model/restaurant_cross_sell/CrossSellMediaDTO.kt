/*
 * Builds resized image URLs by putting a width-by-zero size segment between the base URL and the
 * filename.
 */
package com.galvevo.domain.model.restaurant_cross_sell

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class CrossSellMediaDTO(
    @SerializedName("base_url")
    var baseUrl: String? = null,
    @SerializedName("filename")
    var filename: String? = null
) : Serializable {
    /**
     * The width is fixed at 300, so base "cdn" and file "a.jpg" give "cdn/300x0/a.jpg"; null
     * fields are written as the text "null".
     */
    val image: String
        get() = "$baseUrl/300x0/$filename"

    fun getImage(width: Int): String {
        return "$baseUrl/${width}x0/$filename"
    }
}
