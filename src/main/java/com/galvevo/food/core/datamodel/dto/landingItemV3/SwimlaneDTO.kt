package com.galvevo.food.core.datamodel.dto.landingItemV3

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.Gson
import java.util.UUID
import com.google.gson.annotations.SerializedName as c

@StabilityInferred(parameters = 0)
data class SwimlaneDTO(
    @c("type")
    val type: String,
    @c("swimlane")
    val swimlane: SwimlaneDTO,
    @c("sort")
    val sort: String,
) {

    @StabilityInferred(parameters = 0)
    data class SwimlaneDTO(
        @c("_uuid")
        val uuid: String,
        @c("end_timestamp")
        val endTimestamp: Long?,
        @c("display")
        var display: DisplayDTO?,
        @c("restaurant_ids")
        val restaurantIds: List<Int>?,
    ) {
        var restaurantLayouts: List<RestaurantsDTO.RestaurantLayoutDTO>? = null
        /**
         * Overwrites any endTimestamp display already held, keeping both in step.
         */
        init {
            display?.endTimestamp = endTimestamp
        }

        /**
         * endTimestamp is in seconds. 150 s ahead gives 2, rounded down; past or null gives 0.
         */
        fun getRemainingTimeMinutes(): Int = endTimestamp?.let { timestamp ->
            val millis = (timestamp * 1000) - System.currentTimeMillis()
            (millis / 60_000).toInt().coerceAtLeast(0)
        } ?: 0

    }

    enum class SwimlaneSortType(val value: String) {
        DYNAMIC("dynamic"),
        NONE("none"),
    }

    /**
     * Name-based UUID of the JSON form: equal content gives the same id, and changing any field,
     * restaurantLayouts too, gives a new one.
     */
    fun toUUID(): String {
        val converted = Gson().toJson(this)
        return UUID.nameUUIDFromBytes(converted.toByteArray()).toString()
    }
}
