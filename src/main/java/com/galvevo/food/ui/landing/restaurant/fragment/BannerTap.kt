/*
 * Builds a large-banner analytics event from the banner's campaign, id, subtype and vertical
 * fields and hands it to the view model.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import analytics.model.ViewLargeBanner
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO

suspend fun RestaurantsFragment.bannerTap(item: BannerDTO) {
    // The field mapping matches the deluxe banner event, with vertical taken as the first list
    // entry or an empty string.
    viewModel.onLargeBannerEvent(
        analytics.model.ViewLargeBanner.ViewRestaurantsLargeBanner(
            campaignName = item.title,
            campaignType = item.adminCampaignType,
            campaignUuid = item.adminCampaignUUID,
            bannerUuid = item.uuid,
            bannerName = item.analyticsId,
            subType = item.subType,
            vertical = item.vertical?.firstOrNull() ?: ""
        )
    )
}
