/*
 * Logs a group card view for a layout payload with its source, then a premium ranking view when
 * the payload's active premium rank has a rank.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import app.analytics7.AnalyticsTracker
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO

internal class PayloadRankTracking(private val payload: RestaurantsDTO.RestaurantLayoutDTO.Payload, private val source: String) {

    internal suspend fun track() {
        val tracking = AnalyticsTracker.getInstance()
        tracking.trackViewGroupCard(payload, source)
        // A missing premium rank or null rank skips the ranking event.
        if (payload.activePremiumRank?.rank != null) {
            AnalyticsTracker.getInstance().trackViewPayloadPremiumRanking(payload, source)
        }
    }
}
