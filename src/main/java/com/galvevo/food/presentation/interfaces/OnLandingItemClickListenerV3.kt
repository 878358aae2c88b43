/*
 * Landing-screen click callbacks. Every method has an empty default body, so an implementer
 * overrides only the events it needs, and each takes a nullable shared View.
 */
package com.galvevo.food.presentation.interfaces

import android.view.View
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO

/**
 * Interface to handle landing screen click events for V3.
 */
interface OnLandingItemClickListenerV3 {
    fun onBannerClicked(sharedElement: View?, bannerDTO: BannerDTO?) {}

    /**
     * The vararg lets callers pass zero or more ids, and groupId may be null.
     */
    fun onBrandLogoClicked(sharedElement: View?, groupId: Int?, vararg id: Int) {}

    /**
     * rowPosition becomes 0 when omitted, and an explicit null is also accepted.
     */
    fun onRestaurantClicked(sharedElement: View?, restaurantId: Int, rowPosition: Int? = 0) {}

    fun onRestaurantGroupClicked(sharedElement: View?, restaurantGroupId: Int) {}

    fun onRestaurantLayoutClicked(sharedElement: View?, restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO?) {}

    fun onSwimlaneMoreRestaurantsClicked(sharedElement: View?, swimlaneType: String?) {}

    fun onSwimlaneRestaurantLayoutClicked(sharedElement: View?, restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO?, swimlaneType: String?) {}
}
