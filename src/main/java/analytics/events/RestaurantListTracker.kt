/*
 * Logs a swim-lane view to Firebase Analytics. Keys common to both kinds of swim-lane event (the
 * coordinates and vertical) go in first. The branch then adds the fields of its kind, and a single
 * logEvent after the branch sends the Bundle under eventName.
 */
package analytics.events

import address.domain.FetchSessionAddress
import android.os.Bundle
import analytics.model.SwimLaneEvent
import analytics.model.SwimLaneEvent.ViewItemMerchSwimLane
import analytics.model.SwimLaneEvent.ViewPromoSwimLane
import app.di6.AppServices
import app.di8.ServiceLocator
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.MrDApp

class RestaurantListTracker(firebaseAnalytics: FirebaseAnalytics) {
    private val analytics: FirebaseAnalytics = firebaseAnalytics
    /**
     * Built from MrDApp.instance's application context at construction, so the app instance must
     * already exist.
     */
    private val appComponent: AppServices =
        ServiceLocator.get(MrDApp.instance.applicationContext, AppServices::class.java)
    private val addressRepository: FetchSessionAddress =
        appComponent.getFetchSessionAddress()

    suspend fun track(event: SwimLaneEvent) {
        val address = addressRepository.fetchSessionAddress()
        val bundle = Bundle()
        address?.let { bundle.putDouble("address_latitude", it.latitude) }
        address?.let { bundle.putDouble("address_longitude", it.longitude) }
        // vertical is read from the common SwimLaneEvent type, which is why it can be set before
        // the concrete kind is known.
        bundle.putString("vertical", event.vertical)
        when (event) {
            is ViewItemMerchSwimLane -> {
                bundle.putString("name", event.name)
                bundle.putString("type", event.type)
                bundle.putString("campaign_uuid", event.campaignUuid)
            }
            is ViewPromoSwimLane -> {
                bundle.putString("name", event.name)
                // restaurant_count is stored as an int, unlike the string-valued name and type
                // fields of the other branch.
                bundle.putInt("restaurant_count", event.restaurantCount)
            }
        }
        // Because this call sits after the when, it runs once per call whichever branch matched.
        analytics.logEvent(event.eventName, bundle)
    }
}
