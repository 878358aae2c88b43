package com.galvevo.food.core.datamodel.dto.user

import com.google.gson.annotations.SerializedName as c
import java.util.ArrayList

/**
 * Takes a java.util.ArrayList rather than any List, so read-only lists must be copied first.
 */
data class UserSmartShopperRequestDTO(
    @c("id")
    val id: Int,
    @c("smartshopper_numbers")
    val smartShopperNumbers: ArrayList<SmartShopperDTO>
)
