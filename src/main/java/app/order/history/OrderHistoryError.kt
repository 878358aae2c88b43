/*
 * Lists the closed set of screen states for order history, including an API error with its
 * payload.
 */
package app.order.history

import com.galvevo.domain.model.ErrorResponseDTO

sealed class OrderHistoryError {
    object ContentUiState : OrderHistoryError()
    object LoadingUiState : OrderHistoryError()
    object EmptyUiState : OrderHistoryError()
    data class APIError(val error: ErrorResponseDTO) : OrderHistoryError()
}
