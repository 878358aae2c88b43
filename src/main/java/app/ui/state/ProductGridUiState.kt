/*
 * Loading flag plus untyped cart quantity entries, both empty or false by default.
 */
package app.ui.state

data class ProductGridUiState(
    val isLoading: Boolean = false,
    val cartQuantityState: Map<Any, Any> = emptyMap()
)
