/*
 * UI item for a swimlane, either a restaurant card or a "more restaurants" entry with a next URL
 * and a count.
 */
package com.galvevo.food.core.datamodel.dto.landingItemV3

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.Gson
import java.util.UUID

@StabilityInferred(parameters = 0)
data class SwimlaneUIDTO(
    val title: String?,
    val viewType: ViewType,
    val swimlaneType: String?,
    val restaurant: RestaurantsDTO.RestaurantLayoutDTO?,
    val restaurantIds: List<Int>? = null,
    val nextRestaurantUrl: String? = null,
    val moreRestaurantsCount: Int = 0
) {
    enum class ViewType { RESTAURANT, MORE_RESTAURANTS }

    /**
     * Equal field values give equal UUIDs, since the id is a name-based hash of the Gson JSON.
     */
    fun toUUID(): String {
        val converted = Gson().toJson(this)
        return UUID.nameUUIDFromBytes(converted.toByteArray()).toString()
    }

    companion object {
        const val MAX_ROW_ITEMS = 6
    }
}
