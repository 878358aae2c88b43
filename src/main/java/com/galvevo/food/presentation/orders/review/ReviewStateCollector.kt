/*
 * Turns each collected review UI state into an activity callback chosen by the state's action. An
 * order update reloads the screen. An increased tip passes on the view model's current tip, and an
 * applied code passes on the view model's applied code. Decrease and idle actions do nothing.
 */
package com.galvevo.food.presentation.orders.review

import app.checkout.state.RestaurantAndShopOrderReviewUIState
import kotlinx.coroutines.flow.FlowCollector
import app.payment.tipping.TipFlowEvent

class ReviewStateCollector(private val activity: OrderReviewActivity) : FlowCollector<RestaurantAndShopOrderReviewUIState> {
    override suspend fun emit(value: RestaurantAndShopOrderReviewUIState) {
        handleState(value)
    }

    private suspend fun handleState(state: RestaurantAndShopOrderReviewUIState) {
        // The tip and code are read from the view model when the state is handled, not from the
        // state object. Each emission carrying one of these actions fires its callback again.
        when (state.action) {
            is TipFlowEvent.RestaurantAndShopOrderUpdate -> {
                activity.onReloadClick()
            }
            is TipFlowEvent.IncreaseDriverTip -> {
                activity.onDriverTipState(
                    driverTip = activity.activityViewModel.currentTip
                )
            }
            is TipFlowEvent.ApplyWiCode -> {
                activity.onWiCodeState(
                    wiCode = activity.activityViewModel.getAppliedWiCode()
                )
            }
            is TipFlowEvent.DecreaseDriverTip -> Unit
            is TipFlowEvent.Idle -> Unit
        }
    }
}
