package deals

import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO

/**
 * Which deals fetch failed, if any: the restaurant one or the shop one, with its error body.
 */
sealed class DealsError {

    object NoError : DealsError()

    data class RestaurantError(val error: ErrorResponseDTO) : DealsError()

    data class ShopError(val error: ErrorResponseDTO) : DealsError()
}
