package com.galvevo.food.presentation.orders.review

import androidx.compose.runtime.State
import kotlinx.coroutines.delay

class ErrorClearer(private val activity: OrderReviewActivity, private val state: State<*>) {
    // Resets the error state three seconds after it was shown.
    suspend fun clear() {
        if (OrderReviewActivity.unwrapUiState(state).isError) {
            // delay is cancellable, so a cancelled coroutine skips the reset.
            delay(3000)
            activity.activityViewModel.showMessage("",false, false)
        }
    }
}
