/*
 * Reports a primary filter view event carrying the filter's name, taken from the given primary
 * filter DTO, to the analytics tracker.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import app.analytics7.AnalyticsTracker
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO

internal class PrimaryFilterSelection2(private val dto: FilterSelectorsDTO.PrimaryFilterDTO) {

    internal suspend fun track() {
        val tracking = AnalyticsTracker.getInstance()
        tracking.trackViewPrimaryFilter(dto.name)
    }
}
