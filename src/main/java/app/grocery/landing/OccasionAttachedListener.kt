package app.grocery.landing

import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceryBannerDTO

/**
 * Callbacks from the occasion banners on the grocery landing: a tapped occasion, and an occasion
 * cell attached to the window (for impressions; ignored unless overridden).
 */
interface OccasionAttachedListener {
    fun onGroceryBannerClicked(item: GroceryBannerDTO, index: Int)

    fun onOccasionAttached(item: GroceryBannerDTO, index: Int) {}
}
