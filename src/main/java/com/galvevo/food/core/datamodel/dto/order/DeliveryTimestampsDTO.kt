package com.galvevo.food.core.datamodel.dto.order

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c

class DeliveryTimestampsDTO : Serializable {

    /**
     * Each value is 0 until set. The first three have private setters, so they are read-only
     * outside this class.
     */
    @c("promised_collection_at_ts")
    var promisedCollectionAtTs: Long = 0
        private set
    @c("actual_collection_at_ts")
    var actualCollectionAtTs: Long = 0
        private set
    @c("promised_delivery_at_ts")
    var promisedDeliveryAtTs: Long = 0
        private set
    @c("actual_delivery_at_ts")
    var actualDeliveryAtTs: Long = 0
}
