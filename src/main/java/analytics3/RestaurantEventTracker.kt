/*
 * Logs an order review screen view, combining the event's optional fields with the current session
 * address. The address lookup is obtained through the Hilt application entry point when the
 * tracker is built. The lookup is then awaited inside the suspending log call, before the bundle
 * is sent.
 */
package analytics3

import analytics.payment.ViewOrderReviewFirebaseEvent
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.MrDApp
import app.di6.AppServices
import address.domain.FetchSessionAddress

class RestaurantEventTracker(
    private val firebaseAnalytics: FirebaseAnalytics
) {
    // Resolved from the application's dependency graph
    private val appServices: AppServices =
        dagger.hilt.android.EntryPointAccessors.fromApplication(MrDApp.instance.applicationContext, AppServices::class.java)
    private val fetchSessionAddress: FetchSessionAddress = appServices.getFetchSessionAddress()

    suspend fun logRestaurantEvent(event: ViewOrderReviewFirebaseEvent) {
        val bundle = Bundle().apply {
            // The address is fetched once and reused for both coordinates; when it is null,
            // neither coordinate key is added.
            val address = fetchSessionAddress.fetchSessionAddress()
            event.orderId?.let { orderId ->
                putInt("order_id", orderId)
            }
            address?.let {
                putDouble("address_latitude", it.latitude)
            }
            address?.let {
                putDouble("address_longitude", it.longitude)
            }
            event.restaurantId?.let { restaurantId ->
                putInt("restaurant_id", restaurantId)
            }
            event.restaurantGroupId?.let { restaurantGroupId ->
                putInt("restaurant_group_id", restaurantGroupId)
            }
            event.source?.let { source ->
                putString("source", source)
            }
            event.vertical?.let { vertical ->
                putString("vertical", vertical)
            }
            event.provider?.let { provider ->
                putString("provider", provider)
            }

        }
        // The Firebase event name here is the event's screenName, not an eventName property.
        firebaseAnalytics.logEvent(event.screenName, bundle)
    }
}
