package deals

import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO.DealDTO

/**
 * State of the deals listing: the restaurants and shops that have deals, whether they are
 * loading, and the last fetch error.
 */
data class DealsUiState(
    val isLoading: Boolean = false,
    val error: DealsError = DealsError.NoError,
    val restaurants: List<DealDTO> = emptyList(),
    val shops: List<DealDTO> = emptyList()
)
