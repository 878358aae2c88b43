/*
 * Immutable UI state holding one loading flag, false by default.
 */
package app.ui.state

data class BuyAgainUiState(
    val isLoading: Boolean = false
)
