/*
 * Logs a Firebase event for a deluxe landing banner: trackCampaign waits for the session address,
 * then builds a Bundle of optional coordinates plus the banner's campaign, banner and vertical
 * fields, and logs it under viewName.
 */
package app.campaign.analytics

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.MrDApp

import address.domain.FetchSessionAddress
import app.banner.DeluxeBannerLanding
import app.di6.AppServices
import app.di8.ServiceLocator

// 1) CAMPAIGN (DeluxeBannerLanding)
class CampaignTracker(private val analytics: FirebaseAnalytics) {
    private val appComponent: AppServices = ServiceLocator.get(MrDApp.instance.applicationContext, AppServices::class.java)
    /**
     * This is declared after appComponent because its initializer reads that field.
     */
    private val addressUseCase: FetchSessionAddress = appComponent.getFetchSessionAddress()

    suspend fun trackCampaign(banner: DeluxeBannerLanding) {
        val address = addressUseCase.fetchSessionAddress()
        val params = Bundle().apply {
            address?.latitude?.let    { putDouble("address_latitude", it) }
            address?.longitude?.let   { putDouble("address_longitude", it) }
            putString("campaign_name", banner.campaignName)
            putString("campaign_type", banner.campaignType)
            putString("sub_type", banner.campaignSubType)
            putString("campaign_uuid", banner.campaignUuid)
            putString("banner_uuid", banner.bannerUuid)
            putString("banner_name", banner.bannerName)
            // Only a non-null count is added, so a null itemCount leaves item_count out entirely
            // rather than sending zero.
            banner.itemCount?.let { putInt("item_count", it) }
            putString("vertical", banner.vertical)
        }
        // A null viewName makes !! throw here, after the address has already been fetched.
        analytics.logEvent(banner.viewName!!, params)
    }
}
