/*
 * Sends a GooglePayEvent.TokenGenerated to the fragment's postCardSaved, carrying the current
 * order's friendlyVertical. When there is no order, the event carries null.
 */
package com.galvevo.food.ui.order_review.fragment

import kotlinx.coroutines.CoroutineScope
import analytics.payment.GooglePayEvent

internal class ErrorSheetLauncher(private val fragment: GroceryOrderReviewFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.postCardSaved(
            GooglePayEvent.TokenGenerated(fragment.viewModel.getOrder()?.friendlyVertical)
        )
    }
}
