package header

import androidx.compose.runtime.Composable
import app.groceries.state.LoadState
import app.ui.tooltip.ToolTipAction
import tooltip.TooltipState
import ui.addressselector.AddressSelectorCard
import ui.addressselector.AddressSelectorContent

/**
 * The grocery landing's header: the delivery address row with its tooltip. Once the store has
 * loaded, its name is shown with the address; while it loads or when there is none, only the
 * address shows.
 */
@Composable
fun GroceryHeader(
    toolTipState: TooltipState,
    address: String,
    storeState: LoadState,
    onEvent: (ToolTipAction) -> Unit
) {
    AddressSelectorCard {
        AddressSelectorContent(
            toolTipState,
            address,
            name = (storeState as? LoadState.LoadedState)?.data?.name,
            onEvent = onEvent
        )
    }
}
