/*
 * Logs a Firebase event for a small landing banner in the same way as the other campaign trackers:
 * the session address supplies optional coordinates, accessor methods on the banner supply the
 * campaign fields, and getViewName() names the event.
 */
package app.campaign.analytics

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.MrDApp

import address.domain.FetchSessionAddress
import app.banner.SmallBannerLanding
import app.di6.AppServices
import app.di8.ServiceLocator

// 3) CAMPAIGN BANNER (SmallBannerLanding)
class CampaignBannerTracker(private val analytics: FirebaseAnalytics) {
    private val appComponent: AppServices = ServiceLocator.get(MrDApp.instance.applicationContext, AppServices::class.java)
    /**
     * This must stay below appComponent, because its initializer reads that field.
     */
    private val addressUseCase: FetchSessionAddress = appComponent.getFetchSessionAddress()

    suspend fun trackCampaignBanner(banner: SmallBannerLanding) {
        val address = addressUseCase.fetchSessionAddress()
        val params = Bundle().apply {
            address?.latitude?.let    { putDouble("address_latitude", it) }
            address?.longitude?.let   { putDouble("address_longitude", it) }
            putString("campaign_name", banner.getCampaignName())
            putString("campaign_type", banner.getCampaignType())
            putString("campaign_uuid", banner.getCampaignUuid())
            putString("banner_uuid", banner.getBannerUuid())
            putString("banner_name", banner.getBannerName())
            // The vertical key is filled from the page type, and this event carries no sub_type or
            // item_count.
            putString("vertical", banner.getPageType())
        }
        analytics.logEvent(banner.getViewName(), params)
    }
}
