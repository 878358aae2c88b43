package app.rating.prompt

import app.data.RestaurantOrderDataRepository
import app.flow.Outcome
import app.util2.awaitSuccessValue
import com.galvevo.domain.model.restaurant_order.RestaurantOrderWithLocalState
import kotlinx.coroutines.flow.Flow

class OrderFetcher(
    private val restaurantOrderRepository: RestaurantOrderDataRepository
) {
    /**
     * Whether the rating prompt was dismissed for this order, from the order's locally kept state;
     * null when the order is not stored or no choice was kept.
     */
    suspend fun fetchOrder(id: Int): Boolean? =
        ((restaurantOrderRepository.getOrderWithLocalState(id) as Flow<Outcome<*>>).awaitSuccessValue() as RestaurantOrderWithLocalState?)
            ?.orderRatingDismissed
}
