/*
 * Waits 300 ms and then passes the given order to the fragment's view model through postOrder.
 * This puts it ahead of the 600 ms toast that the same observer can start.
 */
package com.galvevo.food.ui.order_review.fragment

import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedOrderSetter(
    private val fragment: GroceryOrderReviewFragment,
    private val dto: GroceryOrderDTO
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        delay(300)
        fragment.viewModel.postOrder(dto)
    }
}
