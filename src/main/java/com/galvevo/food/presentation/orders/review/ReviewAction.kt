/*
 * Lists the review actions: apply or remove a wi code, or apply a coupon code with an OTP and an
 * optional action key.
 */
package com.galvevo.food.presentation.orders.review

import app.order.ui.OrderState

/**
 * Each action carries the callback that receives its result.
 */
sealed class ReviewAction {
	data class ApplyWiCode(
		val wiCode: String,
		val onResponse: (UiState) -> Unit
	) : ReviewAction()

	data class RemoveWiCode(
		val onResponse: (UiState) -> Unit
	) : ReviewAction()

	/**
	 * Reports an OrderState, while the other two report a UiState.
	 */
	data class ApplyCouponCode(
		val couponCode: String,
		val otp: String,
		val actionKey: String?,
		val onResult: (OrderState) -> Unit
	) : ReviewAction()
}
