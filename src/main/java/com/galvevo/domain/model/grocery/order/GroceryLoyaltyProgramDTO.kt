/*
 * Wraps one loyalty program value read from JSON.
 */
package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class GroceryLoyaltyProgramDTO(
    @SerializedName(alternate = ["pnp"], value = "ebucks")
    val program: GroceryLoyaltyProgramValueDTO
)
