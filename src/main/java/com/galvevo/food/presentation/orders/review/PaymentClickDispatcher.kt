/*
 * Starts the review-order payment click only if a Google Pay response is already in the view
 * model.
 */
package com.galvevo.food.presentation.orders.review

class PaymentClickDispatcher(private val activity: OrderReviewActivity) {
    suspend fun dispatch() {
        // The current value is read once. If no response is there yet, nothing happens and the
        // call is not retried.
        val paymentDetails = activity.activityViewModel.googlePayResponse.value
        if (paymentDetails != null) {
            activity.onReviewOrderPaymentClick(null)
        }
    }
}
