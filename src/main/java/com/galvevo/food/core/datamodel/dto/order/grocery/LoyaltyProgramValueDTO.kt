/*
 * Holds one string read from the primary key or its alternate; stays null if neither key is
 * present.
 */
package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName

data class LoyaltyProgramValueDTO(
        @SerializedName(value = "rsa_id_number", alternate = ["smart_shopper_number"])
        val value: String?
)
