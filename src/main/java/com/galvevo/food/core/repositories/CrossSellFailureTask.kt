/*
 * Wraps a cross-sell failure as a deferred call: run reports no suggestions, together with the
 * stored error, to onComplete.
 */
package com.galvevo.food.core.repositories

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CrossSellSuggestionsDTO

internal class CrossSellFailureTask(
    private val onComplete: (suggestions: CrossSellSuggestionsDTO?, error: ErrorResponseDTO?) -> Unit,
    private val errorResponse: ErrorResponseDTO
) {
    fun run() {
        onComplete(null, errorResponse)
    }
}
