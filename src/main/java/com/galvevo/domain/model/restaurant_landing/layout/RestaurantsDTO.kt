/*
 * Holds three restaurant-list strings of the landing response, read from the dynamic, semi_static
 * and filtered keys.
 */
package com.galvevo.domain.model.restaurant_landing.layout

import com.google.gson.annotations.SerializedName

data class RestaurantsDTO(
	@SerializedName("dynamic")
	val dynamic: String,
	@SerializedName("semi_static")
	val semiStatic: String,
	@SerializedName("filtered")
	val filtered: String
)
