/*
 * Carries aggregate grocery order figures read from snake_case JSON keys, and is also
 * Java-serializable.
 */
package com.galvevo.domain.model.user

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a key missing from the payload stays null rather than zero.
 */
@Serializable
data class GroceryStatisticsDTO(
    val updated: Long? = null,
    @SerializedName("sum_total") val sumTotal: Float? = null,
    @SerializedName("sum_sub_total") val sumSubTotal: Float? = null,
    @SerializedName("average_order_value") val averageOrderValue: Float? = null,
    @SerializedName("sum_no_of_orders") val sumNoOfOrders: Int? = null
) : java.io.Serializable
