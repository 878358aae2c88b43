/*
 * Records a tap on the deals filter and takes no arguments.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import app.analytics7.AnalyticsTracker

internal suspend fun restaurantsRefreshLambda() {
    AnalyticsTracker.getInstance().trackTapDealsFilter()
}
