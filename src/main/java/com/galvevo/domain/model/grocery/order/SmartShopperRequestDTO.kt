package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Holds one number; with no default, decoding fails when the field is absent.
 */
@Serializable
data class SmartShopperRequestDTO(
    @c("smart_shopper_number")
    val smartShopperNum: String
)
