/*
 * Holds a landing response parsed by Gson: the list of layout sections, an optional group of
 * restaurant-list strings, and an optional deals string.
 */
package com.galvevo.domain.model.restaurant_landing.landing_list

import com.galvevo.domain.model.restaurant_landing.layout.LayoutDTO
import com.galvevo.domain.model.restaurant_landing.layout.RestaurantsDTO
import com.google.gson.annotations.SerializedName

data class LandingListDTO(
	@SerializedName("layout")
	val layout: List<LayoutDTO>,
	@SerializedName("restaurants")
	val restaurants: RestaurantsDTO?,
	@SerializedName("deals")
	val deals: String?
)
