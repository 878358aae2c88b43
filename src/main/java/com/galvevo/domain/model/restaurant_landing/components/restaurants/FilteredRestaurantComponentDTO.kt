/*
 * Gson-parsed landing-page component pairing a list of integers under "filtered" with tile
 * entries.
 */
package com.galvevo.domain.model.restaurant_landing.components.restaurants

import com.galvevo.domain.model.restaurant_landing.components.RestaurantComponentDTO
import com.google.gson.annotations.SerializedName

/**
 * The restaurantLayout property reads the JSON key "tiles", so renaming the property does not
 * change the key it parses.
 */
data class FilteredRestaurantComponentDTO(
    @field:SerializedName("filtered")
    val filtered: List<Int>?,
    @field:SerializedName("tiles")
    val restaurantLayout: List<TileComponentDTO>?
) : RestaurantComponentDTO
