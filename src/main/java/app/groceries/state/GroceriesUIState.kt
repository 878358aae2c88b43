package app.groceries.state

import com.galvevo.domain.model.address.AddressDTO
import tooltip.TooltipState

/**
 * Starts with no address and loading; the tooltip sits 150 down and flush left.
 */
data class GroceriesUIState(
    var address: AddressDTO? = null,
    var storeState: LoadState = LoadState.LoadingState,
    val tooltipState: TooltipState = TooltipState(yOffset = 150, xOffset = 0),
    var showFarAwayModal: Boolean = false,
)
