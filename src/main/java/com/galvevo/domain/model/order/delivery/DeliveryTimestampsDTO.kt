/*
 * Carries an order's promised and actual collection and delivery timestamps as Longs, each
 * defaulting to zero when absent; Gson reads them from the snake_case keys.
 */
package com.galvevo.domain.model.order.delivery

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Only actualDeliveryAtTs is a var, so it alone can be changed after construction.
 */
@Serializable
data class DeliveryTimestampsDTO(
    @SerializedName("actual_collection_at_ts")
    val actualCollectionAtTs: Long = 0,
    @SerializedName("actual_delivery_at_ts")
    var actualDeliveryAtTs: Long = 0,
    @SerializedName("promised_collection_at_ts")
    val promisedCollectionAtTs: Long = 0,
    @SerializedName("promised_delivery_at_ts")
    val promisedDeliveryAtTs: Long = 0,
) : java.io.Serializable
