/*
 * Adds a restaurant property to a layout section; its getter returns null for every section.
 */
package com.galvevo.domain.model.restaurant_landing.layout

import com.galvevo.domain.model.restaurant.RestaurantDTO

val LayoutDTO.restaurant: RestaurantDTO?
	get() = null
