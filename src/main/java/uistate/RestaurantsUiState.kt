package uistate

import com.galvevo.domain.model.address.AddressDTO

/**
 * The restaurant landing: the address it lists for, its toolbar, and whether a landing fetch is
 * running.
 */
data class RestaurantsUiState(
    val address: AddressDTO? = null,
    val toolbar: ToolbarState = ToolbarState(),
    val loading: Boolean = false,
) {
    /** The landing's collapsing toolbar: shown or not, with its title. */
    data class ToolbarState(
        val showToolbar: Boolean = false,
        val title: String? = null,
    )

    /** A new landing fetch: loading, with the address and toolbar kept. */
    fun resetForFetch(): RestaurantsUiState = copy(loading = true)
}
