/*
 * Reports a secondary filter tap event, carrying the name of the given secondary filter, to the
 * analytics tracker.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import app.analytics7.AnalyticsTracker
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO

internal class SecondaryFilterSelection(private val dto: FilterSelectorsDTO.SecondaryFilterDTO) {

    internal suspend fun track() {
        AnalyticsTracker.getInstance().trackTapSecondaryFilter(dto.name)
    }
}
