/*
 * Sends a filter-no-results event for the given filters, and an empty list is sent as null.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import app.analytics7.AnalyticsTracker

suspend fun RestaurantsFragment.verticalFilterUpdate(filters: List<String>) {
    val filter = filters.ifEmpty { null }?.joinToString(",")?.lowercase()
    AnalyticsTracker.getInstance().trackViewFilterNoResults(filters = filter)
}
