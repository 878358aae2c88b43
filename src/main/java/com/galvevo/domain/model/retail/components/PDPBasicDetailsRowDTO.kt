package com.galvevo.domain.model.retail.components

import com.google.gson.annotations.SerializedName as c

data class PDPBasicDetailsRowDTO(
    @c("id") override val id: String?,
    @c("type") override val type: String?,
    @c("name") override val name: String?,
    @c("title") val title: String?,
    @c("prices") val prices: Prices?,
    @c("footer") val footer: String?,
    @c("coverImage") val coverImage: CoverImage?,
    @c("deliveryMessage") val deliveryMessage: String?
) : RetailComponentPayload {
    data class CoverImage(
        @c("baseUrl") val baseUrl: String?,
        @c("filename") val filename: String?,
        @c("type") val type: String?
    )

    /**
     * PDPDescriptionComponentDTO also uses this type, so changes here affect both. Prices stay
     * strings, and nothing here parses them.
     */
    data class Prices(
        @c("wasPrice") val wasPrice: String?,
        @c("sellingPrice") val sellingPrice: String?
    )
}
