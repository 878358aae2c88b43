/*
 * Requests Google Pay payment data for the current order and hands the finished task to the
 * fragment's result launcher.
 */
package com.galvevo.food.ui.order_review.fragment

import kotlinx.coroutines.CoroutineScope

internal class GooglePayLauncher(private val fragment: GroceryOrderReviewFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Each check below returns silently: first a missing order, then failed validation, then a
        // null payments client.
        val order = fragment.viewModel.getOrder() ?: return
        if (!fragment.validateBeforeSubmit()) return
        val task = fragment.googlePayPaymentsUtil.requestPaymentData(order, fragment.paymentsClient ?: return)
        val launcher = fragment.googlePayLauncher
        task.addOnCompleteListener { launcher.launch(it) }
    }
}
