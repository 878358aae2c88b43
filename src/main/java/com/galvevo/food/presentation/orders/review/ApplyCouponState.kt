package com.galvevo.food.presentation.orders.review

/**
 * The outcome of applying or removing a coupon or WiCode on the order under review.
 */
sealed class ApplyCouponState {
    /** Nothing applied or in progress. */
    data object Idle : ApplyCouponState()

    data object Loading : ApplyCouponState()

    /** type is the WiCode type of the updated order, value the discount it applied. */
    data class Success(
        val type: String,
        val value: Float
    ) : ApplyCouponState()

    /** exception carries the developer message, errorCode the server's error code, status the HTTP response code. */
    data class Error(
        val title: String,
        val message: String,
        val exception: String,
        val status: Int,
        val errorCode: String = "",
    ) : ApplyCouponState()
}
