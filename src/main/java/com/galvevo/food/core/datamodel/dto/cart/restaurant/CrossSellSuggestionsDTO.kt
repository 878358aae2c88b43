/*
 * Groups a cart's cross-sell suggestions into sections, each holding CrossSellItemDTO entries with
 * a name and an orderindex.
 */
package com.galvevo.food.core.datamodel.dto.cart.restaurant

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class CrossSellSuggestionsDTO(
    @SerializedName("cart_id")
    val cartId: String,
    @SerializedName("sections")
    val sections: List<CrossSellSectionsDTO> = mutableListOf()
) : Serializable {

    /**
     * Represents one named section of items; orderIndex is kept as received and nothing here sorts
     * by it.
     */
    data class CrossSellSectionsDTO(
        @SerializedName("id") val id: Int,
        @SerializedName("items") val items: List<CrossSellItemDTO>,
        @SerializedName("name") val name: String,
        @SerializedName("orderindex") val orderIndex: Int
    ) : Serializable

}
