/*
 * Models a search result item and its offers, each with an optional seller and deal, as nested
 * data classes that carry both kotlinx.serialization and Gson annotations, where the Gson
 * SerializedName entries map snake_case keys.
 */
package com.galvevo.domain.model.search.item

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class ItemSearchDTO(
    val name: String? = null,
    val vertical: String = "",
    val offers: List<ItemSearchOfferDTO>? = null
) {

    /**
     * Under kotlinx.serialization, status and price have no defaults, so they must be present in
     * the input.
     */
    @Serializable
    data class ItemSearchOfferDTO(
        val id: String = "",
        @SerializedName("image_url")
        val imageUrl: String? = null,
        val status: String,
        val price: Float,
        val deal: ItemSearchDealDTO? = null,
        val seller: ItemSearchSellerDTO? = null,
        @SerializedName("offer_id")
        val offerId: Int? = null,
        @SerializedName("max_quantity")
        val maxQuantity: Int? = null,
        val slug: String? = null
    ) {

        @Serializable
        data class ItemSearchSellerDTO(
            val id: Int = 0,
            val name: String,
            @SerializedName("group_name")
            val groupName: String,
            val status: String
        )

        /**
         * Both fields default to null, so a deal may carry neither title nor price.
         */
        @Serializable
        data class ItemSearchDealDTO(
            @SerializedName("display_title")
            val title: String? = null,
            val price: Float? = null
        )
    }
}
