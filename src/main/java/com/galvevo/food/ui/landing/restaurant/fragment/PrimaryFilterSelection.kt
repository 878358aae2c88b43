/*
 * Records a tap on a primary filter on the shared analytics tracker, identifying the filter by its
 * name.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import app.analytics7.AnalyticsTracker
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO

suspend fun RestaurantsFragment.primaryFilterSelection(it: FilterSelectorsDTO.PrimaryFilterDTO) {
    AnalyticsTracker.getInstance().trackTapPrimaryFilter(it.name)
}
