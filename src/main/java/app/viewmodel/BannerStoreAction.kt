/*
 * Reports a tap on a large banner, along with the store currently selected in the home view model.
 */
package app.viewmodel

import app.analytics7.GroceryAnalyticsTracker
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO

class BannerStoreAction(private val viewModel: GroceryHomeViewModel, private val banner: BannerDTO, private val index: Int) {

    suspend operator fun invoke() {
        // The store ID is read when the action runs, not when it is built; with no selected store,
        // an empty string is sent.
        GroceryAnalyticsTracker.instance.trackTapLargeBanner(banner, viewModel.getSelectedStore3().value?.storeID ?: "", index)
    }
}
