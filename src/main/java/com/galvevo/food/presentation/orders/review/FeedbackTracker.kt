/*
 * Reports a first-purchase analytics event through AnalyticsTracker. It passes along the
 * constructor values, the order wrapped in an OrderWrapper, and the order's promo code.
 */
package com.galvevo.food.presentation.orders.review

import app.analytics7.AnalyticsTracker
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.restaurant_order.promoCode
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import orders.OrderWrapper

class FeedbackTracker(
    private val order: RestaurantOrderDTO,
    private val activity: OrderReviewActivity,
    private val paymentType: String,
    private val pair: Pair<String, String>,
    private val banner: BannerDTO,
    private val screenName: String,
    private val source: String
) {
    suspend fun track() {
        // A null isRetail on the activity is reported as false.
        AnalyticsTracker.trackFirstPurchase(
            activity.isRetail ?: false,
            OrderWrapper(order),
            paymentType, 
            order.promoCode,
            pair,
            banner,
            screenName,
            source
        )
    }
}
