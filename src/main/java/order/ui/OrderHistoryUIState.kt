package order.ui

/**
 * The current state of the order recent orders or active order UI
 */
data class OrderHistoryUIState(
    val restaurantActiveOrderCount: Int = 0,
    val groceryActiveOrderCount: Int = 0,
    val selectedTab: Int = 0,
)
