/*
 * Sends a swimlane view event built from an optional item merch swimlane, using its first swimlane
 * entry for the campaign and vertical.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import app.analytics7.AnalyticsTracker
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO

internal class ItemMerchSwimlaneTracking(private val dto: ItemMerchSwimlaneDTO?) {

    internal suspend fun track() {
        val tracking = AnalyticsTracker.getInstance()
        // A null DTO or empty swimlane data gives empty campaign and type strings, while title and
        // vertical stay null.
        tracking.trackViewSwimlane(
            dto?.swimlane?.titleInApp,
            dto?.swimlane?.swimlaneData?.firstOrNull()?.campaignUuid ?: "",
            dto?.type ?: "",
            dto?.swimlane?.swimlaneData?.firstOrNull()?.restaurant?.vertical
        )
    }
}
