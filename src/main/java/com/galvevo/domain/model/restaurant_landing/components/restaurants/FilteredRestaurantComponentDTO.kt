package com.galvevo.domain.model.restaurant_landing.components.restaurants

import com.galvevo.domain.model.restaurant_landing.components.RestaurantComponentDTO
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Property restaurantLayout reads JSON key "tiles"; renaming the property leaves the wire format
 * unchanged.
 */
data class FilteredRestaurantComponentDTO(
    @field:JsonKey("filtered")
    val filtered: List<Int>?,
    @field:JsonKey("tiles")
    val restaurantLayout: List<TileComponentDTO>?
) : RestaurantComponentDTO
