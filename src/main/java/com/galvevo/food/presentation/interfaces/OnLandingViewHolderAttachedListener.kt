/*
 * Attach callbacks for landing-list items, one per item kind, each with an empty default body and
 * a nullable argument, so implementers react only to the kinds they care about. Large and small
 * banners share BannersDTO, so the method that is called is what tells the two apart.
 */
package com.galvevo.food.presentation.interfaces

import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannersDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BrandLogosDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterResetDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantsDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.SectionHeaderDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.SwimlaneDTO

/**
 * Interface to handle viewholder attached.
 */
interface OnLandingViewHolderAttachedListener {
    fun onBannersLargeViewHolderAttached(largeBanner: BannersDTO?) {}
    fun onBannersSmallViewHolderAttached(smallBanner: BannersDTO?) {}

    fun onSwimlaneViewHolderAttached(swimlane: SwimlaneDTO?) {}
    /**
     * Unlike the plain restaurant-card method, this one also carries the swimlane type, which may
     * be null.
     */
    fun onSwimlaneRestaurantCardViewHolderAttached(restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO?, swimlaneType: String?) {}

    fun onSectionHeaderViewHolderAttached(sectionHeader: SectionHeaderDTO?) {}

    fun onBrandLogosViewHolderAttached(brandLogo: BrandLogosDTO?) {}

    fun onRestaurantCardViewHolderAttached(restaurantLayout: RestaurantsDTO.RestaurantLayoutDTO?) {}

    /**
     * Takes a single BannerDTO, unlike the two banner-list methods above, which take BannersDTO.
     */
    fun onBannerViewHolderAttached(banner: BannerDTO?) {}

    fun onPrimaryFilterViewHolderAttached(primaryFilter: FilterSelectorsDTO.PrimaryFilterDTO?) {}
    fun onSecondaryFilterViewHolderAttached(secondaryFilter: FilterSelectorsDTO.SecondaryFilterDTO?) {}
    fun onFilterResetViewHolderAttached(filterReset: FilterResetDTO?) {}
}
