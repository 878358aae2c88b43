package com.galvevo.food.ui.order_history.state

import com.galvevo.domain.model.ErrorResponseDTO

/**
 * Where an order history list stands: Loading until a fetch settles (and again when signed out),
 * Idle once orders are shown, Empty when the fetch found none, Error with the fetch's error.
 */
sealed class LoadState {
    object Loading : LoadState()
    object Idle : LoadState()
    object Empty : LoadState()
    data class Error(val error: ErrorResponseDTO) : LoadState()
}
