/*
 * Describes one variant of a cross-sell item: its availability, an optional price, a default flag
 * and lists of option and extra indices.
 */
package com.galvevo.food.core.datamodel.dto.cart.restaurant

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * default and price stay null unless given, and both index lists start empty when built in Kotlin.
 */
data class CrossSellVariantsDTO(
    @SerializedName("availability") var crossSellAvailabilityDTO: CrossSellAvailabilityDTO,
    @SerializedName("default") var default: Boolean? = null,
    @SerializedName("extraIndices") var extraIndices: ArrayList<Int> = ArrayList(),
    @SerializedName("id") var id: Int,
    @SerializedName("name") var name: String,
    @SerializedName("optionIndices") var optionIndices: ArrayList<Int> = ArrayList(),
    @SerializedName("price") var price: Double? = null,
) : Serializable {

    /**
     * Pairs a status string with a description, and both are required to be non-null.
     */
    data class CrossSellAvailabilityDTO(
        @SerializedName("description") var description: String,
        @SerializedName("status") var status: String
    ) : Serializable
}
