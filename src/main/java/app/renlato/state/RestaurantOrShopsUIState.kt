package app.renlato.state

/**
 * Loading flag, current error and the restaurant and shop lists.
 */
data class RestaurantOrShopsUIState(
    val isLoading: Boolean = false,
    val errorUIState: ErrorUiState = ErrorUiState.NoError,
    val restaurantData: List<Any> = emptyList(),
    val shopData: List<Any> = emptyList()
)
