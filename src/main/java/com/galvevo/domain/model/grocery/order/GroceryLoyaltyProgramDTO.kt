package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import p4.c

/**
 * program has no default, so decoding fails when it is absent.
 */
@Serializable
data class GroceryLoyaltyProgramDTO(
    @c(alternate = ["pnp"], value = "ebucks")
    val program: GroceryLoyaltyProgramValueDTO
)
