/*
 * Initializes a Google Pay PayButton with options built from the fragment's payments helper and
 * the given button type.
 */
package com.galvevo.food.ui.order_review.fragment

import com.google.android.gms.wallet.button.ButtonOptions
import com.google.android.gms.wallet.button.PayButton
import kotlinx.coroutines.CoroutineScope

internal class PayButtonBinder(
    private val button: PayButton,
    private val fragment: GroceryOrderReviewFragment,
    private val buttonType: Int
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The button theme comes from the helper's requestCode. The allowed payment methods are
        // the helper's built value turned into a string, because ButtonOptions takes them as JSON
        // text.
        button.initialize(
            ButtonOptions.newBuilder()
                .setButtonTheme(fragment.googlePayPaymentsUtil.requestCode)
                .setButtonType(buttonType)
                .setAllowedPaymentMethods(fragment.googlePayPaymentsUtil.buildAllowedPaymentMethods().toString())
                .build()
        )
    }
}
