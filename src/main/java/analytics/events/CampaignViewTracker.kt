/*
 * Logs a view of a large banner, for restaurants or shops, to Firebase Analytics. Each call
 * fetches the session address first. It then builds one Bundle with the coordinates when an
 * address exists, plus the campaign and banner fields, and logs it under the event's type string.
 * The address source is taken from the service locator once, at construction.
 */
package analytics.events

import address.domain.FetchSessionAddress
import android.os.Bundle
import analytics.model.ViewLargeBanner
import analytics.model.ViewLargeBanner.ViewRestaurantsLargeBanner
import analytics.model.ViewLargeBanner.ViewShopsLargeBanner
import app.di6.AppServices
import app.di8.ServiceLocator
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.MrDApp

class CampaignViewTracker(firebaseAnalytics: FirebaseAnalytics) {
    private val analytics: FirebaseAnalytics = firebaseAnalytics
    /**
     * Resolved with the application context from MrDApp.instance, which therefore has to be
     * initialised before the tracker is constructed.
     */
    private val appComponent: AppServices =
        ServiceLocator.get(MrDApp.instance.applicationContext, AppServices::class.java)
    private val addressRepository: FetchSessionAddress =
        appComponent.getFetchSessionAddress()

    suspend fun track(event: ViewLargeBanner) {
        // Looked up fresh on every call, so events follow the current session address. Null leaves
        // out the coordinates.
        val address = addressRepository.fetchSessionAddress()
        // Shared by both branches. Only the matching branch fills it and passes it to logEvent.
        val bundle = Bundle()
        when (event) {
            is ViewRestaurantsLargeBanner -> {
                // Both coordinate keys depend on the same null check, so they are either both
                // present or both missing.
                address?.let { bundle.putDouble("address_latitude", it.latitude) }
                address?.let { bundle.putDouble("address_longitude", it.longitude) }
                bundle.putString("campaign_name", event.campaignName)
                bundle.putString("campaign_type", event.campaignType)
                bundle.putString("campaign_uuid", event.campaignUuid)
                bundle.putString("banner_uuid", event.bannerUuid)
                bundle.putString("banner_name", event.bannerName)
                bundle.putString("vertical", event.vertical)
                // Only restaurants events carry sub_type. The shops branch sends the other keys
                // unchanged.
                bundle.putString("sub_type", event.subType)
                analytics.logEvent(event.type, bundle)
            }
            is ViewShopsLargeBanner -> {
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
