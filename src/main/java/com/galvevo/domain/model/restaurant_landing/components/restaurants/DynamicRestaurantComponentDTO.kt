/*
 * Gson-parsed landing-page component holding dynamic restaurant records, tiles and notifications,
 * typed as RestaurantComponentDTO alongside the other component kinds.
 */
package com.galvevo.domain.model.restaurant_landing.components.restaurants

import com.galvevo.domain.model.restaurant_landing.components.RestaurantComponentDTO
import com.galvevo.domain.model.restaurant_landing.notification.NotificationDTO
import com.google.gson.annotations.SerializedName

/**
 * Any key missing from the JSON leaves its list null, not empty, so readers must handle null.
 */
data class DynamicRestaurantComponentDTO(
    @field:SerializedName("dynamic")
    val dynamic: List<RestaurantDynamicDTO>?,
    @field:SerializedName("tiles")
    val tiles: List<TileComponentDTO>?,
    @field:SerializedName("notifications")
    val notifications: List<NotificationDTO>?
) : RestaurantComponentDTO
