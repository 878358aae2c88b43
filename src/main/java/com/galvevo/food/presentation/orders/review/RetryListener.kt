/*
 * On retry, asks the activity to request an OTP again using its current otp value.
 */
package com.galvevo.food.presentation.orders.review

import callbacks.RetryCallback

class RetryListener(private val activity: OrderReviewActivity) : RetryCallback {
    override fun onRetry() {
        activity.requestOtp(activity.otp)
    }
}
