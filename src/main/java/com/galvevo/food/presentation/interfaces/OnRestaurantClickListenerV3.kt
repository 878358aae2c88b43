/*
 * Restaurant click callbacks with empty default bodies, keyed by restaurant id, group id or a
 * nullable layout DTO, each with a nullable shared View.
 */
package com.galvevo.food.presentation.interfaces

import android.view.View
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO

/**
 * Interface to handle restaurant click events for V3.
 */
interface OnRestaurantClickListenerV3 {
    fun onRestaurantClicked(sharedElement: View?, restaurantId: Int) {}

    fun onRestaurantGroupClicked(sharedElement: View?, restaurantGroupId: Int) {}

    fun onRestaurantLayoutClicked(sharedElement: View?, restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO?) {}
}
