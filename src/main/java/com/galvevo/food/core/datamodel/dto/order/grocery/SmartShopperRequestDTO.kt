/*
 * Request body that sends a single number under the smart_shopper_number key.
 */
package com.galvevo.food.core.datamodel.dto.order.grocery

import com.google.gson.annotations.SerializedName

class SmartShopperRequestDTO(
        @SerializedName("smart_shopper_number") val smartShopperNum: String
)
