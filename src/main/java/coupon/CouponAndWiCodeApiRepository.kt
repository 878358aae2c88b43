package coupon

import app.fetch.FetchState
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import kotlinx.coroutines.flow.Flow

/**
 * Coupon and WiCode API. Applying a WiCode emits Loading, then Fetched with the updated order or
 * Error.
 */
interface CouponAndWiCodeApiRepository {
    fun applyWiCode(
        wiCode: String,
        restaurantId: Int,
        orderId: Int,
        order: RestaurantOrderDTO
    ): Flow<FetchState>

    fun redeem(wiCode: String, restaurantId: Int, orderId: Int, order: RestaurantOrderDTO): Flow<FetchState> =
        applyWiCode(wiCode, restaurantId, orderId, order)
}
