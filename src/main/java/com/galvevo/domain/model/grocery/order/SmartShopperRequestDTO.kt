/*
 * Request body holding one smart shopper number, which Gson writes and reads under the key
 * smart_shopper_number.
 */
package com.galvevo.domain.model.grocery.order

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class SmartShopperRequestDTO(
    @SerializedName("smart_shopper_number")
    val smartShopperNum: String
)
