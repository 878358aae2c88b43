/*
 * Logs a group card tap for a layout payload, then a premium ranking tap, sent without the source,
 * only when the active premium rank has a rank.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import app.analytics7.AnalyticsTracker
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO

internal class PayloadTracking(private val payload: RestaurantsDTO.RestaurantLayoutDTO.Payload, private val source: String) {

    internal suspend fun track() {
        val tracking = AnalyticsTracker.getInstance()
        tracking.trackTapGroupCard(payload, source)
        if (payload.activePremiumRank?.rank != null) {
            AnalyticsTracker.getInstance().trackTapPayloadPremiumRanking(payload)
        }
    }
}
