package listeners

import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannersDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BrandLogoDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterResetDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO.RestaurantLayoutDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.SectionHeaderDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.SwimlaneDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneDTO

/**
 * Told by the landing list and its filter rows which sections were attached to the window, for
 * impression tracking. Every callback defaults to doing nothing, so a screen overrides only the
 * impressions it reports.
 */
interface LandingCallbacks {

    /** A restaurant card was bound; consIdentifier identifies the swimlane it sits in. */
    fun onRestaurantLayoutTracked(restaurantLayout: RestaurantLayoutDTO, consIdentifier: String?) {}

    fun onRestaurantLayoutShown(restaurantLayout: RestaurantLayoutDTO?) {}

    /** One banner of a carousel came on screen. */
    fun onBannerShown(banner: BannerDTO) {}

    fun onBannersShown(banners: BannersDTO?) {}

    fun onSmallBannersShown(banners: BannersDTO?) {}

    /** The brand logo at [position] in the logo row came on screen. */
    fun onBrandLogoShown(brandLogo: BrandLogoDTO?, position: Int) {}

    fun onFilterResetShown(filterReset: FilterResetDTO?) {}

    fun onSwimlaneShown(swimlane: SwimlaneDTO?) {}

    fun onItemMerchSwimlaneShown(swimlane: ItemMerchSwimlaneDTO?) {}

    fun onSectionHeaderShown(sectionHeader: SectionHeaderDTO?) {}

    /** A primary filter chip was attached. */
    fun onFilterAttached(filter: FilterSelectorsDTO.PrimaryFilterDTO) {}

    /** A secondary filter chip was attached. */
    fun onSecondaryFilterViewed(filter: FilterSelectorsDTO.SecondaryFilterDTO) {}
}
