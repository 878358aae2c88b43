package com.galvevo.food.ui.order_history.state

import com.galvevo.domain.model.grocery.order.GroceryOrderDTO

/**
 * Grocery tab of the order history. userId is the user the orders were loaded for, lastUpdated the
 * time of the last non-empty load (0 when empty); cartReady and hasStore mirror the grocery cart
 * and the selected store.
 */
data class GroceryOrdersState(
    val orders: List<GroceryOrderDTO> = emptyList(),
    val userId: Int = 0,
    val lastUpdated: Long = 0,
    val isLoading: Boolean = false,
    val loadState: LoadState = LoadState.Loading,
    val cartReady: Boolean = false,
    val hasStore: Boolean = false,
)
