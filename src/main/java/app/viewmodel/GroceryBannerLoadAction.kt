/*
 * Reports that an occasion banner was viewed, taking the GroceryBannerDTO type directly so no cast
 * is needed.
 */
package app.viewmodel

import app.analytics7.GroceryAnalyticsTracker
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceryBannerDTO

class GroceryBannerLoadAction(private val banner: GroceryBannerDTO, private val index: Int) {

    suspend operator fun invoke() {
        GroceryAnalyticsTracker.instance.trackViewOccasion(banner, index)
    }
}
