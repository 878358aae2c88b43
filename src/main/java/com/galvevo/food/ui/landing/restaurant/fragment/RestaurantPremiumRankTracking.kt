/*
 * Logs a restaurant card view with its source, followed by a premium ranking view only when the
 * restaurant's premium rank carries a non-null rank.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import app.analytics7.AnalyticsTracker
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO

internal class RestaurantPremiumRankTracking(private val dto: RestaurantDTO, private val source: String) {

    internal suspend fun track() {
        val tracking = AnalyticsTracker.getInstance()
        tracking.trackViewRestaurantCard(dto, source)

        if (dto.premiumRank?.rank != null) {
            AnalyticsTracker.getInstance().trackViewPremiumRanking(dto, source)
        }
    }
}
