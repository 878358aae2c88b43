/*
 * Reports a Google Pay token-generated event for the activity's vertical to the activity's
 * card-event handler.
 */
package com.galvevo.food.presentation.orders.review

import analytics.payment.GooglePayEvent

internal class LoadReviewStateCoroutine(
    private val activity: OrderReviewActivity,
) {
    suspend operator fun invoke(): Unit {
        activity.handleCardEvent(GooglePayEvent.TokenGenerated(activity.vertical))
    }
}
