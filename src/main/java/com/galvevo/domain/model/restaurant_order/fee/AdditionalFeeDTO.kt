/*
 * Carries one extra order fee: its type, amount and optional display text, defaulting to empty,
 * zero or null when fields are absent.
 */
package com.galvevo.domain.model.restaurant_order.fee

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class AdditionalFeeDTO(
    @SerializedName("additional_fee_type")
    val type: String = "",
    val fee: Float = 0f,
    val display: AdditionalFeeDisplayDTO? = null
)
