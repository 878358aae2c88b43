package com.galvevo.food.presentation.viewModels

import com.galvevo.domain.model.grocery.product.ProductDTO

/**
 * A change made from the grocery cart's cross-sell swimlane. The view model keeps the latest one
 * as a backup, stamped with the time it happened, so the change can be replayed or undone.
 */
sealed class CartEvent {
    data class Selected(val position: Int) : CartEvent()

    data class Added(
        val timestamp: Long = System.currentTimeMillis(),
        val product: ProductDTO,
        val quantity: Int,
        val position: Int
    ) : CartEvent()

    data class Updated(
        val timestamp: Long = System.currentTimeMillis(),
        val product: ProductDTO,
        val quantity: Int,
        val position: Int
    ) : CartEvent()

    data class Removed(
        val timestamp: Long = System.currentTimeMillis(),
        val position: Int
    ) : CartEvent()

    object Cleared : CartEvent()

    object Reset : CartEvent()
}
