/*
 * Holds restaurant order history screen state; the empty state shows when orders is empty or error
 * is not ContentUiState.
 */
package app.order.history

data class RestaurantOrderHistoryUIState(
    val isLoading: Boolean = false,
    val userId: Int = 0,
    val responseTimestamp: Long = 0L,
    val orders: List<OrderHistoryRestaurantItemUIState> = emptyList(),
    val activeOrders: List<OrderHistoryRestaurantItemUIState> = emptyList(),
    val error: OrderHistoryError = OrderHistoryError.ContentUiState,
) {

    /**
     * Zero or negative ids count as guest, so the default state is a guest.
     */
    val isGuest get() = userId <= 0

    /**
     * Whether empty results should be shown.
     */
    val shouldShowEmptyState
        get() =
                (orders.isEmpty() || error !is OrderHistoryError.ContentUiState)
}
