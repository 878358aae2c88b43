package cartbutton

/**
 * State of the floating cart button: whether it is shown, whether there is a selected address and
 * a cart for it, and whether the landing resources it links to are ready. The timestamps mark the
 * last cart change and the last resource event.
 */
data class CartButtonState(
    val isVisible: Boolean = true,
    val hasAddress: Boolean = false,
    val isCartForAddress: Boolean = false,
    val isResourcesReady: Boolean = false,
    val isLoaded: Boolean = false,
    val lastLoadedAt: Long = 0L,
    val lastFailedAt: Long = 0L,
)
