package com.galvevo.food.presentation.orders.review

/**
 * Result of checking whether the WiCode on the order is still valid: Valid, or Error with the
 * title and message to show.
 */
sealed class WiCodeState {
    data object Valid : WiCodeState()

    data class Error(
        val title: String?,
        val message: String?
    ) : WiCodeState()
}
