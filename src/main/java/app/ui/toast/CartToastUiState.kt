/*
 * Holds whether the cart toast is shown and whether it is loading.
 */
package app.ui.toast

data class CartToastUiState(
    val visible: Boolean = false,
    val loading: Boolean = false,
)
