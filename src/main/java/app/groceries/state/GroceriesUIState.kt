package app.groceries.state

import com.galvevo.domain.model.address.AddressDTO
import tooltip.TooltipState

/**
 * Starts with no address and loading; the tooltip lasts 150 ms with no delay.
 */
data class GroceriesUIState(
    var address: AddressDTO? = null,
    var storeState: LoadState = LoadState.LoadingState,
    val tooltipState: TooltipState = TooltipState(durationMillis = 150, delayMillis = 0),
    var showFarAwayModal: Boolean = false,
)
