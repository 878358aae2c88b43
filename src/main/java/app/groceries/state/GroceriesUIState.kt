package app.groceries.state

import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import tooltip.TooltipState
import uistate.GroceryUiState

/**
 * Starts with no address and loading; the tooltip sits 150 down and flush left.
 */
data class GroceriesUIState(
    var address: AddressDTO? = null,
    var storeState: LoadState = LoadState.LoadingState,
    val tooltipState: TooltipState = TooltipState(yOffset = 150, xOffset = 0),
    var showFarAwayModal: Boolean = false,
    val addressCardState: GroceryUiState.AddressCardState = GroceryUiState.AddressCardState(),
    // What GroceryRepository.getDeliveryPrompt answers for the chosen store; null: no prompt.
    val deliveryPrompt: Any? = null,
    val pendingSaveLayout: GroceriesLayoutDTO? = null,
)
