/*
 * Reports a tap on an occasion banner and its index, accepting the general banner type.
 */
package app.viewmodel

import app.analytics7.GroceryAnalyticsTracker
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceryBannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO

class GroceryBannerAction(private val banner: BannerDTO, private val index: Int) {

    suspend operator fun invoke() {
        // Callers must pass a GroceryBannerDTO here; any other BannerDTO type makes the cast throw
        // ClassCastException.
        GroceryAnalyticsTracker.instance.trackTapOccasion(banner as GroceryBannerDTO, index)
    }
}
