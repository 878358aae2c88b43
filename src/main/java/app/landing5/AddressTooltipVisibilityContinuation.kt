/*
 * Decides whether the address-change tooltip counts as already shown by comparing the repository's
 * current view count with the last count kept in the view model's shared preferences.
 */
package app.landing5

import android.content.Context
import com.galvevo.food.core.repositories.EventRepository
import app.model2.BooleanEvent

internal class AddressTooltipVisibilityContinuation(
    private val context: Context,
    private val viewModel: RestaurantLandingViewModel
) {
    suspend operator fun invoke() {
        val viewCount = EventRepository.instance.getRestaurantAddressChangeTooltipViewCount(context)
        // Both null preferences and a missing key give 0.
        val lastViewCount = viewModel.sharedPreferences?.getLong(
            "ADDRESS_TOOLTIP_VIEW_COUNT", 0L
        ) ?: 0L
        // The flag is true when the repository count has not gone past the stored one; for
        // example, 3 against a stored 3 gives true and 4 against 3 gives false.
        viewModel.didShowLocationPromptLiveData.value = BooleanEvent(viewCount <= lastViewCount)
    }
}
