/*
 * Holds an optional fulfilment timestamp and type, both mutable and defaulting to null; the
 * snake_case keys apply only to Gson, while kotlinx.serialization uses the property names.
 */
package com.galvevo.domain.model.order.schedule

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField

/**
 * Data object for schedule
 */
@Serializable
data class ScheduleDTO(
    @JvmField @SerializedName("scheduled_fulfilment_ts") var time: Int? = null,
    @JvmField @SerializedName("scheduled_fulfilment_type") var type: String? = null,
) : java.io.Serializable {

    object FulfilmentType {
        /**
         * A string the type field can hold.
         */
        const val OVER_NIGHT = "overnight"
    }

}
