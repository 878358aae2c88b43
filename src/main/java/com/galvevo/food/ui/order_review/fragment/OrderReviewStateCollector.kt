/*
 * Applies each emitted GroceryOrderReviewUIState to a GroceryOrderReviewFragment: it shows the
 * progress overlay while loading or placing the order, and opens the tip screen named by the
 * state's tip event with its tip details.
 */
package com.galvevo.food.ui.order_review.fragment

import android.view.View
import app.checkout.state.GroceryOrderReviewUIState
import kotlinx.coroutines.flow.FlowCollector
import app.payment.tipping.DriverTipEvent

class OrderReviewStateCollector(
    private val fragment: GroceryOrderReviewFragment
) : FlowCollector<GroceryOrderReviewUIState> {
    override suspend fun emit(value: GroceryOrderReviewUIState) {
        fragment.binding.progressOverlay.visibility =
            if (value.isLoading || value.isPlacingOrder) View.VISIBLE else View.GONE
        // A later state that still holds the same Show event calls its show method again.
        when (value.tipEvent) {
            // Nothing to show for these events
            is DriverTipEvent.None, is DriverTipEvent.Handled -> {}
            is DriverTipEvent.ShowTipInfo -> fragment.showTipInfo(value.tipDetails)
            is DriverTipEvent.ShowCustomAmount -> fragment.showCustomAmount(value.tipDetails)
            is DriverTipEvent.ShowTipOptions -> fragment.showTipOptions(value.tipDetails)
        }
    }
}
