package app.promo.state

import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO

/**
 * An error state that carries the failed response.
 */
interface ErrorAware {
    val error: ErrorResponseDTO
}
