package com.galvevo.food.core.datamodel.dto.cart

import com.google.gson.annotations.SerializedName as c

/**
 * Every field has a default, so construction needs no arguments.
 */
class AdditionalFeeDTO(
    @c("additional_fee_type")
    val type: String = "",
    val fee: Float = 0f,
    val label: String = "",
    val description: String = "",
)
