package com.galvevo.food.core.datamodel.dto.order.grocery

import java.util.ArrayList
import com.google.gson.annotations.SerializedName

/**
 * @param items - a list of grocery orders
 */
@Deprecated("This is now a deprecated structure and will be removed.")
data class OrderHistoryResponseDTO(
    @SerializedName("items") val items: ArrayList<GroceryOrderDTO>
)
