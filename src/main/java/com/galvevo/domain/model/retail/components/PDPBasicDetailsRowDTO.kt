/*
 * Gson fills this row from JSON with a title, a price pair, footer, delivery message and cover
 * image; the description component reuses its nested Prices type.
 */
package com.galvevo.domain.model.retail.components

import com.google.gson.annotations.SerializedName

data class PDPBasicDetailsRowDTO(
    @SerializedName("id") override val id: String?,
    @SerializedName("type") override val type: String?,
    @SerializedName("name") override val name: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("prices") val prices: Prices?,
    @SerializedName("footer") val footer: String?,
    @SerializedName("coverImage") val coverImage: CoverImage?,
    @SerializedName("deliveryMessage") val deliveryMessage: String?
) : RetailComponentPayload {
    /**
     * The image is kept as separate base URL and file name strings; no joined URL is stored here.
     */
    data class CoverImage(
        @SerializedName("baseUrl") val baseUrl: String?,
        @SerializedName("filename") val filename: String?,
        @SerializedName("type") val type: String?
    )

    /**
     * Both prices stay as raw strings, so any number parsing or formatting happens outside this
     * class.
     */
    data class Prices(
        @SerializedName("wasPrice") val wasPrice: String?,
        @SerializedName("sellingPrice") val sellingPrice: String?
    )
}
