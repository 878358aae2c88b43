package app.promo.state

/**
 * Defaults describe an idle state: not loading, no error, no tiles.
 */
data class SwimlanePromoUIState(
    val isLoading: Boolean = false,
    val errorUIState: ErrorUIState = ErrorUIState.EmptyState,
    val restaurantData: List<RestaurantTile> = emptyList(),
    val shopData: List<ShopTileUIState> = emptyList()
)
