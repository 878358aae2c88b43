package com.galvevo.food.core.datamodel.dto.cart.restaurant

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Built without sections, the list is empty rather than null, so iteration needs no null check.
 */
data class CrossSellSuggestionsDTO(
    @c("cart_id")
    val cartId: String,
    @c("sections")
    val sections: List<CrossSellSectionsDTO> = mutableListOf()
) : Serializable {

    data class CrossSellSectionsDTO(
        @c("id") val id: Int,
        @c("items") val items: List<CrossSellItemDTO>,
        @c("name") val name: String,
        @c("orderindex") val orderIndex: Int
    ) : Serializable

}
