package app.shops

import com.galvevo.domain.model.address.AddressDTO

/**
 * The shops landing's screen state. It starts with no address, not loading and no status.
 */
data class ShopsState(
    val address: AddressDTO? = null,
    val isVoting: Boolean = false,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val canSee: Boolean = false,
    val status: ShopsStatus = ShopsStatus.Empty,
    val tooltip: Tooltip = Tooltip(),
) {
    data class Tooltip(
        val isShown: Boolean = false,
        val title: String? = null,
    )

    /**
     * A new fetch clears the status left by the previous one; the rest of the state is kept.
     */
    fun resetForFetch(): ShopsState = copy(status = ShopsStatus.Empty)
}
