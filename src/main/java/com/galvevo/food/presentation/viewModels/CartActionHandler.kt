/*
 * Acts as the result callback for a cart action. On error it posts the configured error toast as
 * an event, and in every case it then refreshes the saved list.
 */
package com.galvevo.food.presentation.viewModels

import app.model2.BooleanEvent
import com.galvevo.domain.model.ErrorResponseDTO
import app.widgets.ErrorToast

internal class CartActionHandler(
    private val viewModel: GroceriesViewModel,
    private val action: ErrorToast.ErrorToastModel
) {
    fun onCartActionResult(result: Void?, error: ErrorResponseDTO?) {
        if (error != null) {
            viewModel.toastLiveData.value = BooleanEvent(action)
        }
        viewModel.refreshSavedList()
    }
}
