/*
 * Builds the order-review analytics event from the order and passes it to the activity's
 * feature-event handler.
 */
package com.galvevo.food.presentation.orders.review

import analytics.payment.ViewOrderReviewFirebaseEvent
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO

/**
 * Reports the order review event for the given order to the activity.
 */
internal class SubmitReviewCoroutine(
    private val activity: OrderReviewActivity,
    private val dto: RestaurantOrderDTO?,
    private val source: String?,
    private val vertical: String?,
) {
    suspend operator fun invoke(): Unit {
        // Falls back to the activity's restaurant id when the order, its restaurant or that
        // restaurant's id is null. The other event fields are passed on as they are, even when
        // null.
        val groupId = dto?.restaurant?.id ?: OrderReviewActivity.getRestaurantId(activity)
        activity.handleFeatureEvent(
            ViewOrderReviewFirebaseEvent(
                groupId,
                dto?.id,
                dto?.restaurant?.restaurantGroupId,
                source,
                vertical,
                dto?.payment?.provider
            )
        )
    }
}
