/*
 * Logs a Firebase event for a large landing banner: trackBanner fetches the session address, puts
 * its coordinates and the banner's campaign fields into a Bundle, and sends the Bundle under the
 * banner's view name.
 */
package app.campaign.analytics

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.MrDApp

import address.domain.FetchSessionAddress
import app.banner.LargeBannerLanding
import app.di6.AppServices
import app.di8.ServiceLocator

// 2) BANNER (LargeBannerLanding)
class BannerTracker(private val analytics: FirebaseAnalytics) {
    /**
     * This is resolved once, while the tracker is constructed, so the application instance must
     * already exist by then.
     */
    private val appComponent: AppServices = ServiceLocator.get(MrDApp.instance.applicationContext, AppServices::class.java)
    private val addressUseCase: FetchSessionAddress = appComponent.getFetchSessionAddress()

    suspend fun trackBanner(banner: LargeBannerLanding) {
        val address = addressUseCase.fetchSessionAddress()
        val params = Bundle().apply {
            // If there is no session address or no coordinate, the location keys are left out of
            // the event.
            address?.latitude?.let    { putDouble("address_latitude", it) }
            address?.longitude?.let   { putDouble("address_longitude", it) }
            putString("campaign_name", banner.campaignName)
            putString("campaign_type", banner.campaignType)
            putString("sub_type", banner.campaignSubType)
            putString("campaign_uuid", banner.campaignUuid)
            putString("banner_uuid", banner.bannerUuid)
            putString("banner_name", banner.bannerName)
            banner.itemCount?.let { putInt("item_count", it) }
            putString("vertical", banner.vertical)
        }
        // viewName must be non-null; otherwise !! throws and no event is sent.
        analytics.logEvent(banner.viewName!!, params)
    }
}
