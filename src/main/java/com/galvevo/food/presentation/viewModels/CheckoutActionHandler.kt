package com.galvevo.food.presentation.viewModels

import app.model2.BooleanEvent
import com.galvevo.domain.model.ErrorResponseDTO
import cart.CartOperations

internal class CheckoutActionHandler(
    private val viewModel: GroceriesViewModel,
    private val action: CartOperations.Action
) {
    /**
     * On error the action is published as an event; the saved list is refreshed whether or not it
     * failed.
     */
    fun onCheckoutActionResult(result: Void?, error: ErrorResponseDTO?) {
        if (error != null) {
            viewModel.filteredLayouts.value = BooleanEvent(action)
        }
        viewModel.refreshSavedList()
    }
}
