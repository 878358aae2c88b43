package uistate

import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO

/** Which of the banner promo's two lists failed to load, with the server's error. */
sealed class BannerPromoErrorState {

    object NoError : BannerPromoErrorState()

    data class RestaurantError(val error: ErrorResponseDTO) : BannerPromoErrorState()

    data class ShopError(val error: ErrorResponseDTO) : BannerPromoErrorState()
}
