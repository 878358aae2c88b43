package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * program has no default, so decoding fails when it is absent.
 */
@Serializable
data class GroceryLoyaltyProgramDTO(
    @c(alternate = ["pnp"], value = "ebucks")
    val program: GroceryLoyaltyProgramValueDTO
)
