package app.grocery.landing

import com.galvevo.domain.model.grocery.landing.AisleDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceryBannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO

interface GroceryLandingListener {
    /**
     * The tracking hooks have empty default bodies, so implementers may skip them. The impression
     * callbacks, told when an aisle, banner or occasion cell is shown, must always be implemented.
     */
    fun onTrackImpression(name: String, type: String) {}
    fun onTrackEvent(name: String, type: String) {}
    fun onAisleImpression(aisle: AisleDTO?, position: Int)
    fun onBannerImpression(banner: BannerDTO?, position: Int)

    fun onOccasionImpression(occasion: GroceryBannerDTO?, position: Int)
}
