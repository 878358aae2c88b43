/*
 * Immutable UI state holding one loading flag, false by default.
 */
package app.ui.state

data class GroceryBannerPromoUiState(
    val isLoading: Boolean = false
)
