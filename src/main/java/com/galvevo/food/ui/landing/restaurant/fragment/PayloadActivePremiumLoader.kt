/*
 * Sends view analytics for a group card payload in a swimlane.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import app.analytics7.AnalyticsTracker
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO

internal suspend fun payloadActivePremiumLoader(payload: RestaurantsDTO.RestaurantLayoutDTO.Payload, swimlane: String?) {
    AnalyticsTracker.getInstance().run {
        trackViewGroupCard(payload, swimlane)
        // The ranking event is sent only when activePremiumRank and its rank are both non-null.
        if (payload.activePremiumRank?.rank != null) {
            trackViewPayloadPremiumRanking(payload, swimlane)
        }
    }
}
