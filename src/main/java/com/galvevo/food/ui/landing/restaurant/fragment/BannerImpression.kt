package com.galvevo.food.ui.landing.restaurant.fragment

import analytics.model.ViewDeluxeBanner
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO

/**
 * Reports the deluxe banner to the view model as a single event.
 */
suspend fun RestaurantsFragment.bannerImpression(item: BannerDTO) {
    viewModel.onDeluxeBannerEvent(
        analytics.model.ViewDeluxeBanner.ViewRestaurantsDeluxeBanner(
            title = item.title,
            adminCampaignType = item.adminCampaignType,
            adminCampaignUuid = item.adminCampaignUUID,
            bannerUuid = item.uuid,
            bannerType = item.analyticsId,
            subTypePara = item.subType,
            verticalPara = item.vertical?.firstOrNull() ?: ""
        )
    )
}
