/*
 * Tracks a swimlane tap, passing true as the second argument.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import app.analytics7.AnalyticsTracker

internal suspend fun restaurantKeyRefresher(swimlane: String?) {
    AnalyticsTracker.getInstance().trackTapSwimlane(swimlane, true)
}
