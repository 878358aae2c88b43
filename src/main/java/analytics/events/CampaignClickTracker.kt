/*
 * Logs a view of a deluxe banner, for restaurants or shops, as one Firebase Analytics event. On
 * each call the session address is looked up. One Bundle is then filled with its coordinates when
 * present, plus the campaign and banner fields, and logged under the event's type string. The
 * address source comes from the service locator when the tracker is built.
 */
package analytics.events

import address.domain.FetchSessionAddress
import android.os.Bundle
import analytics.model.ViewDeluxeBanner
import analytics.model.ViewDeluxeBanner.ViewRestaurantsDeluxeBanner
import analytics.model.ViewDeluxeBanner.ViewShopsDeluxeBanner
import app.di6.AppServices
import app.di8.ServiceLocator
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.MrDApp

class CampaignClickTracker(firebaseAnalytics: FirebaseAnalytics) {
    private val analytics: FirebaseAnalytics = firebaseAnalytics
    /**
     * Needs MrDApp.instance to exist at construction, since the application context is read from
     * it here.
     */
    private val appComponent: AppServices =
        ServiceLocator.get(MrDApp.instance.applicationContext, AppServices::class.java)
    private val addressRepository: FetchSessionAddress =
        appComponent.getFetchSessionAddress()

    suspend fun track(event: ViewDeluxeBanner) {
        val address = addressRepository.fetchSessionAddress()
        // One Bundle is created before the branch and filled by whichever branch matches. It
        // reaches logEvent only from inside a branch.
        val bundle = Bundle()
        when (event) {
            is ViewRestaurantsDeluxeBanner -> {
                // With a null address the two coordinate keys are absent from the event, not zero.
                address?.let { bundle.putDouble("address_latitude", it.latitude) }
                address?.let { bundle.putDouble("address_longitude", it.longitude) }
                bundle.putString("campaign_name", event.campaignName)
                bundle.putString("campaign_type", event.campaignType)
                bundle.putString("campaign_uuid", event.campaignUuid)
                bundle.putString("banner_uuid", event.bannerUuid)
                bundle.putString("banner_name", event.bannerName)
                bundle.putString("vertical", event.vertical)
                // sub_type is sent only for restaurants. The shops branch has no such field and
                // omits the key.
                bundle.putString("sub_type", event.subType)
                analytics.logEvent(event.type, bundle)
            }
            is ViewShopsDeluxeBanner -> {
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
