package uistate

import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO.RestaurantLayoutDTO

/**
 * The banner promo listing: the restaurants and shops the banner names, whether a fetch is
 * running, and the last error.
 */
data class BannerPromoUiState(
    val loading: Boolean = false,
    val restaurants: List<RestaurantLayoutDTO> = emptyList(),
    val shops: List<RestaurantLayoutDTO> = emptyList(),
    val error: BannerPromoErrorState = BannerPromoErrorState.NoError,
)
