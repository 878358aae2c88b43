package com.galvevo.food.core.datamodel.dto.cart.restaurant

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * price and default may be null; extraIndices and optionIndices start as empty lists rather than
 * null.
 */
data class CrossSellVariantsDTO(
    @c("availability") var crossSellAvailabilityDTO: CrossSellAvailabilityDTO,
    @c("default") var default: Boolean? = null,
    @c("extraIndices") var extraIndices: ArrayList<Int> = ArrayList(),
    @c("id") var id: Int,
    @c("name") var name: String,
    @c("optionIndices") var optionIndices: ArrayList<Int> = ArrayList(),
    @c("price") var price: Double? = null,
) : Serializable {

    /**
     * status is a plain String; no set of allowed values is checked here.
     */
    data class CrossSellAvailabilityDTO(
        @c("description") var description: String,
        @c("status") var status: String
    ) : Serializable
}
