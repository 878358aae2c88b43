package app.grocery.landing

import com.galvevo.domain.model.grocery.landing.AisleDTO
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceryBannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO

interface GroceryLandingListener {
    /**
     * The tracking hooks have empty default bodies, so implementers may skip them. The click
     * callbacks must always be implemented.
     */
    fun onTrackImpression(name: String, type: String) {}
    fun onTrackEvent(name: String, type: String) {}
    fun onAisleClicked2(aisle: AisleDTO, position: Int)
    fun onBannerClicked(banner: BannerDTO?, position: Int)

    fun onGroceryBannerClicked(item: GroceryBannerDTO?, position: Int)
}
