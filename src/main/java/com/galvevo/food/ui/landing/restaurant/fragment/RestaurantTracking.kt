/*
 * Logs a restaurant card tap with its source, then a premium ranking tap when the restaurant's
 * premium rank has a non-null rank.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import app.analytics7.AnalyticsTracker
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO

internal class RestaurantTracking(private val dto: RestaurantDTO, private val source: String) {

    internal suspend fun track() {
        val tracking = AnalyticsTracker.getInstance()

        tracking.trackTapRestaurantCard(dto, source)
        if (dto.premiumRank?.rank != null) {
            AnalyticsTracker.getInstance().trackTapPremiumRanking(dto, source)
        }
    }
}
