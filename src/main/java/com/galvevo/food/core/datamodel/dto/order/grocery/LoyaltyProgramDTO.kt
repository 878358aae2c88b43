/*
 * Deprecated Gson wrapper whose single field is read from either of two JSON keys, primary or
 * alternate.
 */
package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName

@Deprecated("This is now a deprecated structure and will be removed.")
data class LoyaltyProgramDTO(

        @SerializedName(value = "ebucks", alternate = ["pnp"])
        val program: LoyaltyProgramValueDTO
)
