/*
 * Records a filter-error view on the shared analytics tracker instance.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import app.analytics7.AnalyticsTracker

suspend fun RestaurantsFragment.filterClear() {
    AnalyticsTracker.getInstance().trackViewFilterError()
}
