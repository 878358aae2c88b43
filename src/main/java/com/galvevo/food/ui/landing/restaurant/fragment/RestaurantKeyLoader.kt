/*
 * Tracks a swimlane tap, passing false as the second argument.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import app.analytics7.AnalyticsTracker

internal suspend fun restaurantKeyLoader(swimlane: String?) {
    AnalyticsTracker.getInstance().trackTapSwimlane(swimlane, false)
}
