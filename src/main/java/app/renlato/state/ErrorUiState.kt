/*
 * Models an error state as either no error, or a restaurants or shops error wrapping an
 * ErrorResponseDTO.
 */
package app.renlato.state

import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO

sealed class ErrorUiState {
    object NoError : ErrorUiState()
    /**
     * Overriding error from ErrorHolder lets callers read the payload of either error case the
     * same way.
     */
    data class RestaurantsError(override val error: ErrorResponseDTO) : ErrorUiState(), ErrorHolder
    data class ShopsError(override val error: ErrorResponseDTO) : ErrorUiState(), ErrorHolder
}
