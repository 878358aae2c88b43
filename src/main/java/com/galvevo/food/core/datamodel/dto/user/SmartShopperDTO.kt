/*
 * Carries one SmartShopper number, serialized under the smartshopper_number JSON key.
 */
package com.galvevo.food.core.datamodel.dto.user

import com.google.gson.annotations.SerializedName

data class SmartShopperDTO(
    @SerializedName("smartshopper_number")
    val smartshopperNumber: String
)
