/*
 * Reports a view of restaurants near you to the analytics tracker.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import app.analytics7.AnalyticsTracker

internal class ClearAllFilters {

    internal suspend fun track() {
        AnalyticsTracker.getInstance().trackViewRestaurantsNearYou()
    }
}
