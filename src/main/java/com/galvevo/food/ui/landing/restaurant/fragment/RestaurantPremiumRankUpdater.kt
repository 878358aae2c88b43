/*
 * Sends tap analytics for a restaurant card.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import app.analytics7.AnalyticsTracker
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO

internal suspend fun restaurantPremiumRankUpdater(dto: RestaurantDTO, swimlane: String?) {
    AnalyticsTracker.getInstance().run {
        trackTapRestaurantCard(dto, swimlane)
        // The premium-ranking tap is added only when premiumRank and its rank are both non-null.
        if (dto.premiumRank?.rank != null) {
            trackTapPremiumRanking(dto, swimlane)
        }
    }
}
