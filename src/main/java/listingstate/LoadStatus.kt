package listingstate

import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO

/**
 * Where loading a listing's restaurants and shops stands: not started, loading, or which of the
 * two fetches failed, with its error body.
 */
sealed class LoadStatus {

    object Idle : LoadStatus()

    object Loading : LoadStatus()

    data class RestaurantsError(val error: ErrorResponseDTO) : LoadStatus()

    data class ShopsError(val error: ErrorResponseDTO) : LoadStatus()
}
