/*
 * Holds the promised and actual collection and delivery timestamps as Longs that default to 0. The
 * first three have private setters, so they can only be set inside the class or by Gson.
 */
package com.galvevo.food.core.datamodel.dto.order

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class DeliveryTimestampsDTO : Serializable {

    @SerializedName("promised_collection_at_ts")
    var promisedCollectionAtTs: Long = 0
        private set
    @SerializedName("actual_collection_at_ts")
    var actualCollectionAtTs: Long = 0
        private set
    @SerializedName("promised_delivery_at_ts")
    var promisedDeliveryAtTs: Long = 0
        private set
    @SerializedName("actual_delivery_at_ts")
    var actualDeliveryAtTs: Long = 0
}
