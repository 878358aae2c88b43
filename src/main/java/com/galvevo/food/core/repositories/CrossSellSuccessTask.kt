/*
 * Holds a cross-sell result until run passes the suggestions and error, either of which may be
 * null, unchanged to onComplete.
 */
package com.galvevo.food.core.repositories

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CrossSellSuggestionsDTO

internal class CrossSellSuccessTask(
    private val onComplete: (suggestions: CrossSellSuggestionsDTO?, error: ErrorResponseDTO?) -> Unit,
    private val suggestions: CrossSellSuggestionsDTO?,
    private val errorResponse: ErrorResponseDTO?
) {
    fun run() {
        onComplete(suggestions, errorResponse)
    }
}
