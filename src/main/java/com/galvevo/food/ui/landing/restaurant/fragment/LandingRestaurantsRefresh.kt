/*
 * Reports a deals filter view event to the analytics tracker.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import app.analytics7.AnalyticsTracker

internal class LandingRestaurantsRefresh {

    internal suspend fun track() {
        AnalyticsTracker.getInstance().trackViewDealsFilter()
    }
}
