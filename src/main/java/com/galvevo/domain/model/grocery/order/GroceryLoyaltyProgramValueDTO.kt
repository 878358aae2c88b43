/*
 * Holds one loyalty program value, which Gson reads from either of two JSON keys.
 */
package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class GroceryLoyaltyProgramValueDTO(
    @SerializedName("rsa_id_number", alternate = ["smart_shopper_number"]) val value: String?,
)
