package app.landing

import android.view.View
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BrandLogoDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneItemDTO
import com.galvevo.food.core.datamodel.dto.shops.DepartmentDTO

// Click and attach events raised by the landing page.
sealed class LandingEvent {
    /**
     * The view may be null, so handlers must cope with having no shared element. Data class
     * equality compares View by reference.
     */
    data class OnDeluxeBannerClicked(
        val banner: BannerDTO,
        val position: Int,
        val sharedElementView: View?
    ) : LandingEvent()

    /**
     * Attach events carry no view, only the banner and its position.
     */
    data class OnLargeBannerAttach(
        val banner: BannerDTO,
        val position: Int
    ) : LandingEvent()

    data class OnLargeBannerClicked(
        val banner: BannerDTO,
        val position: Int,
        val sharedElementView: View?
    ) : LandingEvent()

    data class OnItemMerchandiseClick(
        val sharedElement: View?,
        val item: ItemMerchSwimlaneItemDTO,
        val position: Int,
        val swimlaneKey: String
    ) : LandingEvent()

    /**
     * swimlaneType may be null, but swimlaneKey is always given.
     */
    data class OnItemMerchandiseSeeMoreClick(
        val sharedElement: View?,
        val swimlaneType: String?,
        val swimlaneKey: String
    ) : LandingEvent()

    data class OnShopGroupClicked(
        val shopGroup: RestaurantsDTO.RestaurantLayoutDTO.Payload,
        val sharedElementView: View?
    ) : LandingEvent()

    data class OnShopClicked(
        val shop: RestaurantDTO,
        val sharedElementView: View?
    ) : LandingEvent()

    data class OnDepartmentClicked(
        val department: DepartmentDTO,
        val sharedElementView: View?
    ) : LandingEvent()

    data class ItemMerchSwimlaneAttach(
        val itemMerchSwimlane: ItemMerchSwimlaneDTO,
        val position: Int
    ) : LandingEvent()

    /**
     * Adding a subclass makes every exhaustive when over LandingEvent fail to compile until the
     * new case is handled.
     */
    data class OnDeluxeBannerAttach(
        val banner: BannerDTO,
        val position: Int
    ) : LandingEvent()

    /** A banner of a small banner row was tapped. */
    data class OnSmallBannerClicked(
        val banner: BannerDTO,
        val position: Int,
        val sharedElementView: View?
    ) : LandingEvent()

    /** The "see all" tile of a restaurant swimlane (of this type) was tapped, to open the whole swimlane. */
    data class OnSwimlaneSeeAllClicked(
        val swimlaneType: String?,
        val sharedElementView: View?
    ) : LandingEvent()

    /** The shops landing switched to another retail store, by its store id. */
    data class StoreChanged(
        val storeId: Int
    ) : LandingEvent()

    /** A brand's logo (at this position of the logo row) was tapped, to open the brand's restaurants. */
    data class OnBrandLogoClicked(
        val brandLogo: BrandLogoDTO,
        val position: Int,
        val sharedElementView: View?
    ) : LandingEvent()
}
