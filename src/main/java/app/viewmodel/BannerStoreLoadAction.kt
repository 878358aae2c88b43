/*
 * Reports that a large banner was viewed, along with the store currently selected in the home view
 * model.
 */
package app.viewmodel

import app.analytics7.GroceryAnalyticsTracker
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO

class BannerStoreLoadAction(private val viewModel: GroceryHomeViewModel, private val banner: BannerDTO, private val index: Int) {

    suspend operator fun invoke() {
        // The store ID is read at run time; with no selected store, an empty string is sent as the
        // ID.
        GroceryAnalyticsTracker.instance.trackViewLargeBannerGroc(banner, viewModel.getSelectedStore3().value?.storeID ?: "", index)
    }
}
