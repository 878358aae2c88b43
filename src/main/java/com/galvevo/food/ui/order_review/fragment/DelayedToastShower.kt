/*
 * Waits 600 ms and then shows the message through the fragment's view model, so the toast comes
 * after any 300 ms order post started alongside it.
 */
package com.galvevo.food.ui.order_review.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

internal class DelayedToastShower(
    private val fragment: GroceryOrderReviewFragment,
    private val message: String,
    private val isError: Boolean?,
    private val hasOrder: Ref.BooleanRef
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        delay(600)
        // A null isError counts as false. hasOrder is read only after the delay, and by then the
        // observer has already set it.
        fragment.viewModel.showMessage(message, isError ?: false, true, hasOrder.element)
    }
}
