package com.galvevo.domain.model.user

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * Supports kotlinx and java.io serialization; both fields are required, with no defaults or nulls.
 */
@Serializable
data class UserSmartShopperRequestDTO(

    @c("id")
    val id: Int,

    @c("smartshopper_numbers")
    val smartShopperNumbers: List<SmartShopperDTO>,

) : java.io.Serializable
