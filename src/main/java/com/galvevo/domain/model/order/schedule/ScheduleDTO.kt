package com.galvevo.domain.model.order.schedule

import com.google.gson.annotations.SerializedName as JsonKey
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField

/**
 * Data object for schedule
 */
@Serializable
data class ScheduleDTO(
    @JvmField @JsonKey("scheduled_fulfilment_ts") var time: Int? = null,
    @JvmField @JsonKey("scheduled_fulfilment_type") var type: String? = null,
) : java.io.Serializable {

    /**
     * Known values for type, which stays a plain string so unlisted types still deserialize.
     */
    object FulfilmentType {
        const val OVER_NIGHT = "overnight"
    }

}
