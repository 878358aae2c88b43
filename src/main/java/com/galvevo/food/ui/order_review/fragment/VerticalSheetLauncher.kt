package com.galvevo.food.ui.order_review.fragment

import kotlinx.coroutines.CoroutineScope
import analytics.payment.GooglePayEvent

internal class VerticalSheetLauncher(private val fragment: GroceryOrderReviewFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Posts a TapContinue event; the vertical is null when the view model has no order.
        fragment.postCardFailure(
            GooglePayEvent.TapContinue(fragment.viewModel.getOrder()?.friendlyVertical)
        )
    }
}
