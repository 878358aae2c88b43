/*
 * Turns a tap on a large restaurants or shops banner into one Firebase Analytics event. Each call
 * first looks up the current session address. It then fills a Bundle with that address's
 * coordinates, when there is one, plus the campaign and banner fields, and logs it under the
 * event's own type string. The address source is resolved once, when the tracker is built.
 */
package analytics.events

import address.domain.FetchSessionAddress
import android.os.Bundle
import analytics.model.TapLargeBanner
import analytics.model.TapLargeBanner.TapRestaurantsLargeBanner
import analytics.model.TapLargeBanner.TapShopsLargeBanner
import app.di6.AppServices
import app.di8.ServiceLocator
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.MrDApp

class BannerClickTracker(firebaseAnalytics: FirebaseAnalytics) {
    private val analytics: FirebaseAnalytics = firebaseAnalytics
    /**
     * Resolved through the service locator with the application context at construction time, so
     * MrDApp.instance must already be set when a tracker is created.
     */
    private val appComponent: AppServices =
        ServiceLocator.get(MrDApp.instance.applicationContext, AppServices::class.java)
    private val addressRepository: FetchSessionAddress =
        appComponent.getFetchSessionAddress()

    suspend fun track(event: TapLargeBanner) {
        // Read on every call rather than cached, so a change of session address shows up in the
        // next event. A null result means no coordinates are sent.
        val address = addressRepository.fetchSessionAddress()
        val bundle = Bundle()
        when (event) {
            is TapRestaurantsLargeBanner -> {
                // When there is no address, the latitude and longitude keys are left out of the
                // Bundle altogether rather than sent as zero.
                address?.let { bundle.putDouble("address_latitude", it.latitude) }
                address?.let { bundle.putDouble("address_longitude", it.longitude) }
                bundle.putString("campaign_name", event.campaignName)
                bundle.putString("campaign_type", event.campaignType)
                bundle.putString("campaign_uuid", event.campaignUuid)
                bundle.putString("banner_uuid", event.bannerUuid)
                bundle.putString("banner_name", event.bannerName)
                bundle.putString("vertical", event.vertical)
                // Only the restaurants variant carries sub_type. The shops branch below sends the
                // same keys without it.
                bundle.putString("sub_type", event.subType)
                analytics.logEvent(event.type, bundle)
            }
            is TapShopsLargeBanner -> {
                address?.let { bundle.putDouble("address_latitude", it.latitude) }
                address?.let { bundle.putDouble("address_longitude", it.longitude) }
                bundle.putString("campaign_name", event.campaignName)
                bundle.putString("campaign_type", event.campaignType)
                bundle.putString("campaign_uuid", event.campaignUuid)
                bundle.putString("banner_uuid", event.bannerUuid)
                bundle.putString("banner_name", event.bannerName)
                bundle.putString("vertical", event.vertical)
                analytics.logEvent(event.type, bundle)
            }
        }
    }
}
