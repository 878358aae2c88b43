/*
 * Posts a one-shot location prompt event whose flag follows the tooltip rule: it is true while the
 * repository's view count is at most the stored ADDRESS_TOOLTIP_VIEW_COUNT.
 */
package com.galvevo.food.presentation.viewModels

import app.model2.BooleanEvent
import android.content.Context
import com.galvevo.food.core.repositories.EventRepository

internal suspend fun addressTooltipState(context: Context, viewModel: GroceriesViewModel) {
    val count = EventRepository.instance.getGroceriesAddressChangeTooltipViewCount(context)

    val prefs = viewModel.sharedPreferences
    val viewedCount = prefs.getLong("ADDRESS_TOOLTIP_VIEW_COUNT", 0L)

    viewModel.locationPromptState.value = BooleanEvent(!(count > viewedCount))
}
