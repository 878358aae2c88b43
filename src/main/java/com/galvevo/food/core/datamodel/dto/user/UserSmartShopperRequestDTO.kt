/*
 * Request body that pairs a numeric id with a list of SmartShopper number objects, serialized
 * under the smartshopper_numbers key.
 */
package com.galvevo.food.core.datamodel.dto.user

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class UserSmartShopperRequestDTO(
    @SerializedName("id")
    val id: Int,
    @SerializedName("smartshopper_numbers")
    val smartShopperNumbers: ArrayList<SmartShopperDTO>
)
