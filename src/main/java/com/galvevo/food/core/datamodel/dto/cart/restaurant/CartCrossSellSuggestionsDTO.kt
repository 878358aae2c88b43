package com.galvevo.food.core.datamodel.dto.cart.restaurant

import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

/**
 * Equality compares sections by content; if omitted, sections defaults to a new empty ArrayList,
 * never null.
 */
data class CartCrossSellSuggestionsDTO(
    @field:c("cart_id")
    val cartId: String,
    @field:c("sections")
    val sections: ArrayList<CrossSellSectionsDTO> = arrayListOf()
) : Serializable {

    data class CrossSellSectionsDTO(
        @field:c("id")
        val id: Int,
        @field:c("items")
        val items: ArrayList<CrossSellItemDTO>,
        @field:c("name")
        val name: String,
        @field:c("orderindex")
        val orderIndex: Int
    ) : Serializable {

        data class CrossSellItemDTO(
            @field:c("description")
            val description: String,
            @field:c("id")
            val id: Int,
            @field:c("name")
            val name: String,
            @field:c("orderindex")
            val orderIndex: Int,
            @field:c("variants")
            val variants: ArrayList<CrossSellVariantsDTO> = arrayListOf()
        ) : Serializable {

            /**
             * Fields are var, so changing a variant already stored in a hash-based set or map
             * changes its hashCode and hides it there. Index lists default to empty; default and
             * price default to null.
             */
            data class CrossSellVariantsDTO(
                @field:c("availability")
                var crossSellAvailabilityDTO: CrossSellAvailabilityDTO,
                @field:c("default")
                var default: Boolean? = null,
                @field:c("extraIndices")
                var extraIndices: ArrayList<Int> = arrayListOf(),
                @field:c("id")
                var id: Int,
                @field:c("name")
                var name: String,
                @field:c("optionIndices")
                var optionIndices: ArrayList<Int> = arrayListOf(),
                @field:c("price")
                var price: Double? = null
            ) : Serializable {

                data class CrossSellAvailabilityDTO(
                    @field:c("description")
                    var description: String,
                    @field:c("status")
                    var status: String
                ) : Serializable
            }
        }
    }
}
