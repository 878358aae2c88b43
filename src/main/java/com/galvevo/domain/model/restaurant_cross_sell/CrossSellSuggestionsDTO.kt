/*
 * Wraps the cross-sell suggestions returned for one cart: the cart id plus named sections, each
 * carrying an order index and its items.
 */
package com.galvevo.domain.model.restaurant_cross_sell

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class CrossSellSuggestionsDTO(
    @SerializedName("cart_id")
    val cartId: String,
    @SerializedName("sections")
    val sections: List<CrossSellSectionsDTO> = arrayListOf()
) : Serializable {
    /**
     * One titled group of items; orderIndex is kept as given and is not used to sort the list
     * here.
     */
    data class CrossSellSectionsDTO(
        @SerializedName("id")
        val id: Int,
        @SerializedName("items")
        val items: List<CrossSellItemDTO>,
        @SerializedName("name")
        val name: String,
        @SerializedName("orderindex")
        val orderIndex: Int
    ) : Serializable
}
