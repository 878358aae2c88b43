/*
 * Sends view analytics for a restaurant card.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import app.analytics7.AnalyticsTracker
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO

internal suspend fun restaurantPremiumLoader(dto: RestaurantDTO, swimlane: String?) {
    AnalyticsTracker.getInstance().run {
        trackViewRestaurantCard(dto, swimlane)
        // The premium-ranking view is sent only when premiumRank and its rank are both non-null.
        if (dto.premiumRank?.rank != null) {
            trackViewPremiumRanking(dto, swimlane)
        }
    }
}
