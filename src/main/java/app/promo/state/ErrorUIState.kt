/*
 * A closed set of error states: EmptyState means no error, and the two data cases each carry an
 * ErrorResponseDTO through ErrorAware.
 */
package app.promo.state

import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO

sealed class ErrorUIState {
    data object EmptyState : ErrorUIState()

    data class ShopsError(override val error: ErrorResponseDTO) : ErrorUIState(), ErrorAware
    data class RestaurantsError(override val error: ErrorResponseDTO) : ErrorUIState(), ErrorAware
}
