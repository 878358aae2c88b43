/*
 * Reports a swimlane view.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import app.analytics7.AnalyticsTracker
import com.galvevo.food.core.datamodel.dto.landingItemV3.SwimlaneDTO

internal suspend fun swimlaneVerticalLoader(dto: SwimlaneDTO?) {
    // Uses the vertical of the first layout's restaurant. A null dto sends an empty type, and any
    // null link sends a null vertical.
    AnalyticsTracker.getInstance().trackViewSwimlane(
        type = dto?.type ?: "",
        vertical = dto?.swimlane?.restaurantLayouts?.firstOrNull()?.restaurant?.vertical
    )
}
