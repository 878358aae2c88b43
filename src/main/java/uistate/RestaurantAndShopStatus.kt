package uistate

import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO

/** Where the group's fetch stands: not started, loading, or failed on one of its two lists. */
sealed class RestaurantAndShopStatus {

    object Idle : RestaurantAndShopStatus()

    object Loading : RestaurantAndShopStatus()

    data class RestaurantFailure(val error: ErrorResponseDTO) : RestaurantAndShopStatus()

    data class ShopFailure(val error: ErrorResponseDTO) : RestaurantAndShopStatus()
}
