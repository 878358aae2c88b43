package com.galvevo.food.ui.landing.restaurant.fragment

import analytics.model.TrackingEvent
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO

suspend fun RestaurantsFragment.bannerView(item: BannerDTO) {
    // The small-banner event carries no subtype or vertical, unlike the large and deluxe events.
    viewModel.onSmallBannerEvent(
        analytics.model.TrackingEvent.ViewRestaurantsSmallBanner(
            title = item.title,
            adminCampaignType = item.adminCampaignType,
            adminCampaignUuid = item.adminCampaignUUID,
            bannerUuid = item.uuid,
            bannerType = item.analyticsId
        )
    )
}
