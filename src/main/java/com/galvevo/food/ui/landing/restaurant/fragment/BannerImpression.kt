/*
 * Builds a deluxe-banner analytics event from the banner's campaign, id, subtype and vertical
 * fields and hands it to the view model.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import analytics.model.ViewDeluxeBanner
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO

suspend fun RestaurantsFragment.bannerImpression(item: BannerDTO) {
    // Only the first vertical is sent, and a null or empty vertical list gives an empty string,
    // e.g. ["food", "mart"] sends "food".
    viewModel.onDeluxeBannerEvent(
        analytics.model.ViewDeluxeBanner.ViewRestaurantsDeluxeBanner(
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
