/*
 * Reports a filter refresh: a plain restaurant-list view when no filters are set, otherwise a
 * filter-results view.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import app.analytics7.AnalyticsTracker

suspend fun RestaurantsFragment.filterRefresh(filters: List<String>) {
    if (filters.isEmpty()) {
        AnalyticsTracker.getInstance().trackViewRestaurantList()
    } else {
        // The filters become one lowercase comma-joined string, e.g. ["Halal", "Vegan"] gives
        // "halal,vegan".
        val filter = filters.ifEmpty { null }?.joinToString(",")?.lowercase()
        AnalyticsTracker.getInstance().trackViewFilterResults(filters = filter)
        // An extra no-results event follows when the view model holds no restaurants.
        if (viewModel.getRestaurants().isEmpty()) {
            val filter = filters.ifEmpty { null }?.joinToString(",")?.lowercase()
            AnalyticsTracker.getInstance().trackViewFilterNoResults(filters = filter)
        }
    }
}
