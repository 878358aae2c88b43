/*
 * Logs a Firebase Analytics event named by the order-review event's screen name. It adds the
 * session address's coordinates and the event's order, store and provider fields to the event, but
 * only those that are present. The address fetcher is taken from the app-wide service locator
 * once, when the tracker is constructed.
 */
package analytics3

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.MrDApp
import analytics.payment.ViewOrderReviewGrocEvent
import address.domain.FetchSessionAddress
import app.di6.AppServices
import app.di8.ServiceLocator

class GroceryOrderReviewTracker(
    private val analytics: FirebaseAnalytics
) {
    private val component: AppServices = ServiceLocator.get(
        MrDApp.instance.applicationContext,
        AppServices::class.java,
    )

    private val addressProvider: FetchSessionAddress =  component.getFetchSessionAddress()

    suspend fun logOrderEvent(event: ViewOrderReviewGrocEvent) {
        // This suspends until the session address is fetched; a null address just leaves both
        // coordinate keys out of the bundle.
        val sessionAddress: AddressDTO? = addressProvider.fetchSessionAddress()

        val bundle = Bundle().apply {
            sessionAddress?.latitude?.let { putDouble("address_latitude", it) }
            sessionAddress?.longitude?.let { putDouble("address_longitude", it) }
            event.orderId?.let {
                putInt("order_id", it)
            }
            event.storeId?.let { putString("store_id", it) }
            event.provider?.let { putString("provider", it) }
        }
        analytics.logEvent(event.screenName, bundle)
    }
}
