/*
 * Sets up a Google Pay PayButton with the given button type and the allowed payment methods taken
 * from the activity's Google Pay helper.
 */
package com.galvevo.food.presentation.orders.review

import com.google.android.gms.wallet.button.ButtonOptions
import com.google.android.gms.wallet.button.PayButton

class PayButtonSetup(
    private val payButton: PayButton,
    private val activity: OrderReviewActivity,
    private val buttonType: Int
) {
    suspend fun setup() {
        // The allowed methods are turned into text with toString because the builder takes them as
        // a string.
        payButton.initialize(
            ButtonOptions.newBuilder()
                .setButtonTheme(activity.googlePayPaymentsUtil.requestCode)
                .setButtonType(buttonType)
                .setAllowedPaymentMethods(activity.googlePayPaymentsUtil.buildAllowedPaymentMethods().toString())
                .build()
        )
    }
}
