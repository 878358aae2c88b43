package com.galvevo.domain.model.restaurant_landing.layout

import com.google.gson.annotations.SerializedName as c

/**
 * All three fields are non-null strings, unlike the nullable restaurants field that holds this.
 */
data class RestaurantsDTO(
	@c("dynamic")
	val dynamic: String,
	@c("semi_static")
	val semiStatic: String,
	@c("filtered")
	val filtered: String
)
