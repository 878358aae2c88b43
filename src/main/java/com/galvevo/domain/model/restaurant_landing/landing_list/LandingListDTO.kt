package com.galvevo.domain.model.restaurant_landing.landing_list

import com.galvevo.domain.model.restaurant_landing.layout.LayoutDTO
import com.galvevo.domain.model.restaurant_landing.layout.RestaurantsDTO
import com.google.gson.annotations.SerializedName as c

/**
 * layout is non-nullable, while restaurants and deals may be null.
 */
data class LandingListDTO(
	@c("layout")
	val layout: List<LayoutDTO>,
	@c("restaurants")
	val restaurants: RestaurantsDTO?,
	@c("deals")
	val deals: String?
)
