/*
 * Pairs an order with a nullable flag for a dismissed rating prompt.
 */
package com.galvevo.domain.model.restaurant_order

data class RestaurantOrderWithLocalState(val order: RestaurantOrderDTO, val orderRatingDismissed: Boolean?)
