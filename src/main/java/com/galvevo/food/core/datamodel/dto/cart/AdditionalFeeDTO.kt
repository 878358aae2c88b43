/*
 * One extra cart fee as read from JSON; every field has an empty or zero default.
 */
package com.galvevo.food.core.datamodel.dto.cart

import com.google.gson.annotations.SerializedName

class AdditionalFeeDTO(
    @SerializedName("additional_fee_type")
    val type: String = "",
    val fee: Float = 0f,
    val label: String = "",
    val description: String = "",
)
