/*
 * Publishes the address tooltip into the groceries UI state only when the repository's view count
 * is at most the count stored under ADDRESS_TOOLTIP_VIEW_COUNT and the error view is not visible.
 */
package com.galvevo.food.presentation.viewModels

import android.content.Context
import android.view.View
import tooltip.BaseFragment
import com.galvevo.food.core.repositories.EventRepository

internal suspend fun addressTooltipCheck(
    context: Context?,
    viewModel: GroceriesViewModel,
    addressTooltip: BaseFragment
) {
    // A null context returns early and leaves the UI state untouched.
    val count = context?.let { EventRepository.instance.getGroceriesAddressChangeTooltipViewCount(it) } ?: return

    val prefs = viewModel.sharedPreferences
    val viewedCount = prefs.getLong("ADDRESS_TOOLTIP_VIEW_COUNT", 0L)

    // The tooltip is only shown while the error view is not visible
    val shouldShow = viewModel.errorVisibility.value != View.VISIBLE

    // Example: a count of 2 against a stored 3, with no error shown, publishes the tooltip; a
    // count of 4 does not.
    if (count <= viewedCount && shouldShow) {
        viewModel.uiState.value = viewModel.uiState.value.copy(addressTooltip = addressTooltip)
    }
}
