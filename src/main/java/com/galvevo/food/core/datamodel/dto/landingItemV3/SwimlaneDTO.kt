/*
 * Models a swimlane entry whose JSON key names are set for Gson. The inner swimlane copies its end
 * timestamp onto its display and reports the minutes left, and toUUID derives an id from the JSON
 * form.
 */
package com.galvevo.food.core.datamodel.dto.landingItemV3

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.Gson
import java.util.UUID
import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 0)
data class SwimlaneDTO(
    @SerializedName("type")
    val type: String,
    @SerializedName("swimlane")
    val swimlane: SwimlaneDTO,
    @SerializedName("sort")
    val sort: String,
) {

    @StabilityInferred(parameters = 0)
    data class SwimlaneDTO(
        @SerializedName("_uuid")
        val uuid: String,
        @SerializedName("end_timestamp")
        val endTimestamp: Long?,
        @SerializedName("display")
        var display: DisplayDTO?,
        @SerializedName("restaurant_ids")
        val restaurantIds: List<Int>?,
    ) {
        var restaurantLayouts: List<RestaurantsDTO.RestaurantLayoutDTO>? = null
        /**
         * Replaces the display's own end timestamp, and a null display is skipped.
         */
        init {
            display?.endTimestamp = endTimestamp
        }

        /**
         * endTimestamp is in seconds: 90 s ahead gives 90,000 ms, which truncates to 1 minute,
         * while a past or null timestamp gives 0.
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
     * Equal content, including restaurantLayouts set after parsing, yields the same name-based
     * UUID, and any changed field changes it.
     */
    fun toUUID(): String {
        val converted = Gson().toJson(this)
        return UUID.nameUUIDFromBytes(converted.toByteArray()).toString()
    }
}
