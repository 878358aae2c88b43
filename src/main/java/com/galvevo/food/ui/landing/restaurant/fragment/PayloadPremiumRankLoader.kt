/*
 * Sends tap analytics for a group card payload.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import app.analytics7.AnalyticsTracker
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO

internal suspend fun payloadPremiumRankLoader(payload: RestaurantsDTO.RestaurantLayoutDTO.Payload, swimlane: String?) {
    AnalyticsTracker.getInstance().run {
        trackTapGroupCard(payload, swimlane)
        // The ranking tap needs a non-null rank and, unlike the card event, leaves out the
        // swimlane.
        if (payload.activePremiumRank?.rank != null) {
            trackTapPayloadPremiumRanking(payload)
        }
    }
}
