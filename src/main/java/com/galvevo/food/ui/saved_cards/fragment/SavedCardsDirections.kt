package com.galvevo.food.ui.saved_cards.fragment

import androidx.navigation.NavDirections
import app.di4.OrderNavigationActions

/**
 * Passes every argument unchanged to OrderNavigationActions.webview. Only url is required; the
 * other fields may be null.
 */
abstract class SavedCardsDirections {
    companion object {
        fun webDirections(
            url: String,
            paymentType: String?,
            paymentProvider: String?,
            vertical: String?,
            source: String?
        ): NavDirections = OrderNavigationActions.webview(
            url = url,
            paymentType = paymentType,
            paymentProvider = paymentProvider,
            vertical = vertical,
            source = source
        )
    }
}
