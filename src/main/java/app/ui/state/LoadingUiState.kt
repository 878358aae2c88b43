package app.ui.state

/**
 * Whether a screen is waiting on a request. The screen's controls are enabled only while it is not.
 */
data class LoadingUiState(
    val isLoading: Boolean = false
) {
    fun withLoading(isLoading: Boolean): LoadingUiState = copy(isLoading = isLoading)

    fun enabled(): Boolean = !isLoading
}
