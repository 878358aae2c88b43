/*
 * Two restaurant-card attach callbacks with empty defaults. The first adds a nullable adapter id,
 * and the second adds a nullable swimlane type.
 */
package com.galvevo.food.presentation.interfaces

import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO

interface OnRestaurantCardViewHolderAttachedListener {
    fun onRestaurantCardViewHolderAttached(restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO?, adapterId: Int?) {}
    fun onSwimlaneRestaurantCardViewHolderAttached(restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO?, swimlaneType: String?) {}
}
