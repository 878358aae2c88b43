/*
 * Wraps the "semi_static" JSON array as a restaurant component; the list and each entry may be
 * null.
 */
package com.galvevo.domain.model.restaurant_landing.components.restaurants

import com.galvevo.domain.model.restaurant_landing.components.RestaurantComponentDTO
import com.google.gson.annotations.SerializedName

data class SemiStaticRestaurantComponentDTO(
    @SerializedName("semi_static")
    val semiStatic: List<RestaurantSemiStaticDTO?>?
) : RestaurantComponentDTO
