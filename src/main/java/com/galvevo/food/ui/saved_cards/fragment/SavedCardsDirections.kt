package com.galvevo.food.ui.saved_cards.fragment

import androidx.navigation.NavDirections
import app.di4.OrderNavigationActions

/**
 * Passes every argument unchanged to OrderNavigationActions.actionToWebView. Only url is required;
 * the order fields may be null.
 */
abstract class SavedCardsDirections {
    companion object {
        fun webDirections(
            url: String,
            paymentUuid: String?,
            orderVertical: String?,
            orderId: String?,
            orderApplyStatus: String?
        ): NavDirections = OrderNavigationActions.actionToWebView(
            url = url,
            paymentUuid = paymentUuid,
            orderVertical = orderVertical,
            orderId = orderId,
            orderApplyStatus = orderApplyStatus
        )
    }
}
