/*
 * Wraps one smartshopper number; Gson reads key smartshopper_number, kotlinx serialization uses
 * the property name.
 */
package com.galvevo.domain.model.user

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class SmartShopperDTO(
    @field:SerializedName("smartshopper_number") val smartshopperNumber: String
): java.io.Serializable
