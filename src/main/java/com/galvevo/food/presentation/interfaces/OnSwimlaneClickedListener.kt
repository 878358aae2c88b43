/*
 * Swimlane click callbacks with empty defaults. A restaurant click here also carries a nullable
 * swimlane title, and layout and "more" clicks carry a swimlane type.
 */
package com.galvevo.food.presentation.interfaces

import android.view.View
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO

/**
 * Interface to handle swimlane click events.
 */
interface OnSwimlaneClickedListener {
    fun onMoreRestaurantsClicked(sharedElement: View?, swimlaneType: String?) {}

    fun onRestaurantClicked(sharedElement: View?, restaurantId: Int, swimlaneTitle: String?) {}

    fun onRestaurantLayoutClicked(sharedElement: View?, restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO?, swimlaneType: String?) {}
}
