package com.galvevo.food.ui.order_review.viewmodel

import com.galvevo.domain.model.error.ErrorActionDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO

/**
 * Result of applying a coupon or WiCode to a grocery order. A precondition-required failure is an
 * Error with the server's dialog actions; any other failure is a plain Alert. isWiCode is set when
 * the code was applied as a WiCode.
 */
sealed class CouponState {
    object Loading : CouponState()

    data class Success(val order: GroceryOrderDTO) : CouponState()

    data class Error(
        val title: String,
        val message: String,
        val code: Int,
        val errorCode: String,
        val isWiCode: Boolean,
        val actions: List<ErrorActionDTO>
    ) : CouponState()

    data class Alert(
        val title: String,
        val message: String,
        val code: Int,
        val errorCode: String,
        val isWiCode: Boolean
    ) : CouponState()
}
