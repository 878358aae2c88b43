package app.ui.toast

/**
 * Both flags default to false, so a new state is hidden and not loading.
 */
data class CartToastUIState(
    val visible: Boolean = false,
    val loading: Boolean = false,
)
