/*
 * Sends a Google Pay TapContinue event, tagged with the activity's vertical, to the activity's
 * handleEbucksEvent.
 */
package com.galvevo.food.presentation.orders.review

import analytics.payment.GooglePayEvent

class CheckoutStarter(private val activity: OrderReviewActivity) {
    suspend fun start() {
        activity.handleEbucksEvent(GooglePayEvent.TapContinue(vertical = activity.vertical))
    }
}
