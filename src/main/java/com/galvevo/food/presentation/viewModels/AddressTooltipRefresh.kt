/*
 * Recomputes the address tooltip's visibility and writes the result both back into the shared
 * reference and into the groceries UI state, so the caller holds the same copy that was published.
 */
package com.galvevo.food.presentation.viewModels

import android.content.Context
import tooltip.BaseFragment
import com.galvevo.food.core.repositories.EventRepository
import kotlin.jvm.internal.Ref

internal suspend fun addressTooltipRefresh(
    context: Context?,
    viewModel: GroceriesViewModel,
    addressTooltip: Ref.ObjectRef<BaseFragment>
) {
    if (context != null) {
        val count = EventRepository.instance.getGroceriesAddressChangeTooltipViewCount(context)

        val prefs = viewModel.sharedPreferences
        val viewedCount = prefs.getLong("ADDRESS_TOOLTIP_VIEW_COUNT", 0L)

        // Visible only when the repository count does not exceed the stored count: 3 against 3
        // shows it, 4 against 3 hides it.
        addressTooltip.element =
            addressTooltip.element.copy(isVisible = !(count > viewedCount))

        viewModel.uiState.value = viewModel.uiState.value.copy(addressTooltip = addressTooltip.element)
    } else {
        // Without a context the counts cannot be read, so the tooltip is hidden.
        addressTooltip.element =
            addressTooltip.element.copy(isVisible = false)
        viewModel.uiState.value = viewModel.uiState.value.copy(addressTooltip = addressTooltip.element)
    }
}
