/*
 * Describes one purchasable variant of a cross-sell item: its availability, an optional default
 * flag and price, and integer index lists for options and extras; every field is mutable.
 */
package com.galvevo.domain.model.restaurant_cross_sell

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class CrossSellVariantsDTO(
    @SerializedName("availability")
    var crossSellAvailabilityDTO: CrossSellAvailabilityDTO,
    @SerializedName("default")
    var default: Boolean? = null,
    @SerializedName("extraIndices")
    var extraIndices: ArrayList<Int> = arrayListOf(),
    @SerializedName("id")
    var id: Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("optionIndices")
    var optionIndices: ArrayList<Int> = arrayListOf(),
    @SerializedName("price")
    var price: Double? = null
) : Serializable {
    /**
     * Availability is kept as a free-text status and description, and no fixed set of status
     * values is checked here.
     */
    data class CrossSellAvailabilityDTO(
        @SerializedName("description")
        var description: String,
        @SerializedName("status")
        var status: String
    ) : Serializable
}
