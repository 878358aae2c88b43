/*
 * Collects the activity view model's UI state into a DonationsCollector, suspending for as long as
 * collection runs.
 */
package com.galvevo.food.presentation.orders.review

class DonationsObserver(private val activity: OrderReviewActivity) {
    suspend fun observe() {
        activity.activityViewModel.uiState.collect(DonationsCollector(activity))
    }
}
