/*
 * Describes where a cross-sell item's image is stored and builds its URLs.
 */
package com.galvevo.food.core.datamodel.dto.cart.restaurant

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class CrossSellMediaDTO(
    @SerializedName("base_url") var baseUrl: String? = null,
    @SerializedName("filename") var filename: String? = null
): Serializable {

    /**
     * Returns baseUrl/{width}x0/filename, so a width of 300 equals image; a null part prints as
     * null.
     */
    fun getImage(width: Int): String? {
        return "$baseUrl/${width}x0/$filename"
    }

    val image: String?
        get() = "$baseUrl/300x0/$filename"
}
