package uistate

import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import tooltip.TooltipState

/**
 * The grocery home screen: its tooltip, the address card, the store's delivery prompt and the
 * layout waiting to be saved.
 */
data class GroceryUiState(
    val tooltipState: TooltipState = TooltipState(),
    val addressCardState: AddressCardState = AddressCardState(),
    // What GroceryRepository.getDeliveryPrompt answers for the chosen store; null: no prompt.
    val deliveryPrompt: Any? = null,
    val pendingSaveLayout: GroceriesLayoutDTO? = null,
) {
    /** The address card above the aisles and the two address sheets it opens. */
    data class AddressCardState(
        val isAddressDefaultPolygonAvailable: Boolean = false,
        val isPilotOrSampleTest: Boolean = false,
        val isAddressBottomSheetOpen: Boolean = false,
        val isAddressSearchBottomSheetOpen: Boolean = false,
    )

    /** The deal prompt of the grocery home; a new one shows nothing. */
    class DealPromptState
}
