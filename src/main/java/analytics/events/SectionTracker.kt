/*
 * Logs a view of a small restaurants banner to Firebase Analytics. On each call the session
 * address is fetched and a Bundle gets its coordinates when present, plus the banner and campaign
 * fields. The event is then logged under its name property rather than a type string.
 */
package analytics.events

import address.domain.FetchSessionAddress
import android.os.Bundle
import analytics.model.TrackingEvent
import analytics.model.TrackingEvent.ViewRestaurantsSmallBanner
import app.di6.AppServices
import app.di8.ServiceLocator
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.MrDApp

class SectionTracker(firebaseAnalytics: FirebaseAnalytics) {
    private val analytics: FirebaseAnalytics = firebaseAnalytics
    /**
     * Obtained with MrDApp.instance's application context when the tracker is built, so that
     * instance must already be set.
     */
    private val appComponent: AppServices =
        ServiceLocator.get(MrDApp.instance.applicationContext, AppServices::class.java)
    private val addressRepository: FetchSessionAddress =
        appComponent.getFetchSessionAddress()

    suspend fun track(event: TrackingEvent) {
        val address = addressRepository.fetchSessionAddress()
        when (event) {
            is ViewRestaurantsSmallBanner -> {
                // The Bundle is built only inside the matching branch. A TrackingEvent not matched
                // here leads to no Bundle and no log call.
                val bundle = Bundle()
                // With no session address, both coordinate keys are left out instead of being sent
                // as zero.
                address?.let { bundle.putDouble("address_latitude", it.latitude) }
                address?.let { bundle.putDouble("address_longitude", it.longitude) }
                bundle.putString("campaign_name", event.campaignName)
                bundle.putString("campaign_type", event.campaignType)
                bundle.putString("campaign_uuid", event.campaignUuid)
                bundle.putString("banner_uuid", event.bannerUuid)
                bundle.putString("banner_name", event.bannerName)
                bundle.putString("vertical", event.vertical)
                analytics.logEvent(event.name, bundle)
            }
        }
    }
}
