/*
 * Holds one extra cart fee, with each field falling back to its default when its key is absent.
 */
package com.galvevo.domain.model.restaurant_cart

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class AdditionalFeeDTO (
    @SerializedName("additional_fee_type")
    val type: String = "",

    val fee: Float = 0f,

    val label: String = "",

    val description: String = "",
)
