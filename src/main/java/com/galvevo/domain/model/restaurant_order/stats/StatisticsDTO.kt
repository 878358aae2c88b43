package com.galvevo.domain.model.restaurant_order.stats

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField
import p4.c

/**
 * Default of 0 lets an instance be created with no arguments.
 */
@Serializable()
data class StatisticsDTO(
    @field:c("sum_no_of_orders")
    @JvmField
    var sumOfOrders: Int = 0
) : java.io.Serializable
