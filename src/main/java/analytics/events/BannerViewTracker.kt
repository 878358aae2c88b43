/*
 * Logs a tap on a small restaurants banner to Firebase Analytics. The payload is the session
 * address's coordinates, when one is known, plus the campaign and banner fields, and the event
 * goes out under its type string.
 */
package analytics.events

import address.domain.FetchSessionAddress
import android.os.Bundle
import analytics.model.TapSmallBanner
import analytics.model.TapSmallBanner.TapRestaurantsSmallBanner
import app.di6.AppServices
import app.di8.ServiceLocator
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.MrDApp

class BannerViewTracker(firebaseAnalytics: FirebaseAnalytics) {
    private val analytics: FirebaseAnalytics = firebaseAnalytics
    /**
     * Looked up through the service locator at construction, so MrDApp.instance must be
     * initialised before this tracker is created.
     */
    private val appComponent: AppServices =
        ServiceLocator.get(MrDApp.instance.applicationContext, AppServices::class.java)
    private val addressRepository: FetchSessionAddress =
        appComponent.getFetchSessionAddress()

    suspend fun track(event: TapSmallBanner) {
        // Fetched before the type check on each call. An event that no branch below matches
        // produces no log call.
        val address = addressRepository.fetchSessionAddress()
        when (event) {
            is TapRestaurantsSmallBanner -> {
                val bundle = Bundle()
                address?.let { bundle.putDouble("address_latitude", it.latitude) }
                address?.let { bundle.putDouble("address_longitude", it.longitude) }
                bundle.putString("campaign_name", event.campaignName)
                bundle.putString("campaign_type", event.campaignType)
                bundle.putString("campaign_uuid", event.campaignUuid)
                bundle.putString("banner_uuid", event.bannerUuid)
                bundle.putString("banner_name", event.bannerName)
                // The vertical key is filled from venueType here, so it has the same name as in
                // the other trackers but comes from a differently named field.
                bundle.putString("vertical", event.venueType)
                analytics.logEvent(event.type, bundle)
            }
        }
    }
}
