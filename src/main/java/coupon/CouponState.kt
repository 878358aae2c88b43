package coupon

import com.galvevo.domain.model.order.OrderDTO

/**
 * State of the coupon entered on the coupon screen. Error carries the server's code and message;
 * status 441 or requiresWiCodeOtp means an OTP must be entered before the code is sent again.
 */
sealed class CouponState {
    object Idle : CouponState()

    object Applying : CouponState()

    /** The order came back from applying the coupon. */
    data class Success(val order: OrderDTO) : CouponState()

    /** The order already had the coupon applied. */
    data class Applied(val order: OrderDTO) : CouponState()

    object Failed : CouponState()

    data class Error(
        val errorCode: String,
        val errorMessage: String,
        val statusCode: Int,
        val requiresWiCodeOtp: Boolean = false
    ) : CouponState()
}
