package restaurantcoupon

import com.galvevo.domain.model.error.ErrorActionDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO

/**
 * Result of applying a coupon to a restaurant order. A precondition-required failure becomes a
 * Dialog carrying the server's dialog actions; any other failure is a plain Error. isWrongOtp is
 * set when an OTP was sent with the request.
 */
sealed class CouponState {
    object Loading : CouponState()

    data class Applied(val order: RestaurantOrderDTO) : CouponState()

    data class Dialog(
        val title: String,
        val message: String,
        val status: Int,
        val errorCode: String,
        val isWrongOtp: Boolean,
        val actions: List<ErrorActionDTO>
    ) : CouponState()

    data class Error(
        val title: String,
        val message: String,
        val status: Int,
        val errorCode: String,
        val isWrongOtp: Boolean
    ) : CouponState()
}
