/*
 * Holds one order count that Gson, kotlinx serialization and Java serialization can all carry.
 */
package com.galvevo.domain.model.restaurant_order.stats

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField
import com.google.gson.annotations.SerializedName

@Serializable()
data class StatisticsDTO(
    @field:SerializedName("sum_no_of_orders")
    @JvmField
    var sumOfOrders: Int = 0
) : java.io.Serializable
