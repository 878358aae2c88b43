/*
 * Models cross-sell suggestions for a cart as nested data classes: the cart holds sections, each
 * section holds items, each item holds variants, and each variant holds one availability. Every
 * level implements Serializable, so the whole tree can be passed around as one object. Gson fills
 * it from JSON by the SerializedName keys.
 */
package com.galvevo.food.core.datamodel.dto.cart.restaurant

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CartCrossSellSuggestionsDTO(
    @field:SerializedName("cart_id")
    val cartId: String,
    @field:SerializedName("sections")
    val sections: ArrayList<CrossSellSectionsDTO> = arrayListOf()
) : Serializable {

    data class CrossSellSectionsDTO(
        @field:SerializedName("id")
        val id: Int,
        @field:SerializedName("items")
        val items: ArrayList<CrossSellItemDTO>,
        @field:SerializedName("name")
        val name: String,
        @field:SerializedName("orderindex")
        val orderIndex: Int
    ) : Serializable {

        data class CrossSellItemDTO(
            @field:SerializedName("description")
            val description: String,
            @field:SerializedName("id")
            val id: Int,
            @field:SerializedName("name")
            val name: String,
            @field:SerializedName("orderindex")
            val orderIndex: Int,
            @field:SerializedName("variants")
            val variants: ArrayList<CrossSellVariantsDTO> = arrayListOf()
        ) : Serializable {

            data class CrossSellVariantsDTO(
                @field:SerializedName("availability")
                var crossSellAvailabilityDTO: CrossSellAvailabilityDTO,
                @field:SerializedName("default")
                var default: Boolean? = null,
                @field:SerializedName("extraIndices")
                var extraIndices: ArrayList<Int> = arrayListOf(),
                @field:SerializedName("id")
                var id: Int,
                @field:SerializedName("name")
                var name: String,
                @field:SerializedName("optionIndices")
                var optionIndices: ArrayList<Int> = arrayListOf(),
                @field:SerializedName("price")
                var price: Double? = null
            ) : Serializable {

                /**
                 * Pairs a status string with its description for one variant; status is free text,
                 * not an enum.
                 */
                data class CrossSellAvailabilityDTO(
                    @field:SerializedName("description")
                    var description: String,
                    @field:SerializedName("status")
                    var status: String
                ) : Serializable
            }
        }
    }
}
