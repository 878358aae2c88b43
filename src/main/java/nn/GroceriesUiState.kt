package nn

import com.galvevo.domain.model.address.AddressDTO
import tooltip.BaseFragment

/**
 * What the groceries tab shows around its layouts: whether the location prompt may be shown, the
 * selected store's state, the delivery address the tab was loaded for, the full-screen loader and
 * the address tooltip.
 */
data class GroceriesUiState(
    val showPrompt: Boolean = false,
    val storeState: StoreState? = null,
    val currentAddress: AddressDTO? = null,
    val loaderState: LoaderState = LoaderState(),
    val addressTooltip: BaseFragment = BaseFragment(),
) {
    /**
     * The full-screen loader: shown or not, its title, and whether a delivery time can be shown
     * with it.
     */
    data class LoaderState(
        val visible: Boolean = false,
        val titleText: String? = null,
        val isDeliveryTimeAvailable: Boolean = false,
    )
}
