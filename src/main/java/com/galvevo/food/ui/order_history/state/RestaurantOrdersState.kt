package com.galvevo.food.ui.order_history.state

import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO

/**
 * Restaurant tab of the order history: the first page of orders, the user they were loaded for
 * and the time of the last non-empty load (0 when empty).
 */
data class RestaurantOrdersState(
    val items: List<RestaurantOrderDTO> = emptyList(),
    val userId: Int = 0,
    val lastUpdated: Long = 0,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val loadState: LoadState = LoadState.Loading,
)
