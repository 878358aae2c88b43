/*
 * Reports a secondary filter view event, carrying the name of the given secondary filter, to the
 * analytics tracker.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import app.analytics7.AnalyticsTracker
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO

internal class SecondaryFilterDeselection(private val dto: FilterSelectorsDTO.SecondaryFilterDTO) {

    internal suspend fun track() {
        AnalyticsTracker.getInstance().trackViewSecondaryFilter(dto.name)
    }
}
