package cartui

/**
 * The cart sheet's loading flags: [loading] while the cart is being updated (the checkout spinner
 * shows), [ready] once a cart has loaded.
 */
data class CartUiState(
    val loading: Boolean = false,
    val ready: Boolean = false,
) {
    fun isLoading(): Boolean = loading

    fun isReady(): Boolean = ready
}
