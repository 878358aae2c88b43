package app.viewmodel

import android.content.Context
import android.view.View
import com.galvevo.food.core.repositories.EventRepository
import tooltip.TooltipState

/**
 * Sets the address tooltip state when the view count from the event repository
 * does not exceed the stored ADDRESS_TOOLTIP_VIEW_COUNT AND the skip tooltip is not true.
 */
suspend fun addressTooltipCheck(
    appContext: Context?,
    owner: GroceryHomeViewModel,
    addressState: TooltipState
) {
    // Without a context the count can't be read, so the state stays as it is.
    val ctx = appContext ?: return

    val eventRepository = EventRepository.instance

    val setCount =
        eventRepository.getGroceriesAddressChangeTooltipViewCount(ctx)
    val doneCount = owner.preferences.getLong("ADDRESS_TOOLTIP_VIEW_COUNT", 0L)
    
    val skipTooltip =
        owner.emptyVisibility.value != null && owner.emptyVisibility.value == View.VISIBLE

    // The tooltip is set only while the repository count is at most the stored count and the empty
    // view is not visible. For example, counts 3 and 2 leave the state unchanged.
    if (setCount > doneCount || skipTooltip) return

    // Update the state directly
    owner.uiStateFlow.value = owner.uiStateFlow.value.copy(tooltipState = addressState)
}
