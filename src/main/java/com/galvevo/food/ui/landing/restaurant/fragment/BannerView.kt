/*
 * Reports a small-banner analytics event for a banner through the view model.
 */
package com.galvevo.food.ui.landing.restaurant.fragment

import analytics.model.TrackingEvent
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO

suspend fun RestaurantsFragment.bannerView(item: BannerDTO) {
    // Unlike the large and deluxe banner events, this one carries no subtype or vertical, only
    // campaign and banner identifiers.
    viewModel.onSmallBannerEvent(
        analytics.model.TrackingEvent.ViewRestaurantsSmallBanner(
            campaignName = item.title,
            campaignType = item.adminCampaignType,
            campaignUuid = item.adminCampaignUUID,
            bannerUuid = item.uuid,
            bannerName = item.analyticsId
        )
    )
}
