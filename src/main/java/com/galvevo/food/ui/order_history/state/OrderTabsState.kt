package com.galvevo.food.ui.order_history.state

/**
 * The order history tabs: 0 is restaurants, 1 is groceries. tabs holds the tab texts that
 * updateTabText replaces in place.
 */
data class OrderTabsState(
    val selectedTab: Int = 0,
    val tabs: List<String> = emptyList(),
)
