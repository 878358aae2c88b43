/*
 * Fetches the session address, converts it to a cart address, and logs the given retail-category
 * event to Firebase Analytics with the store id, source, type, title and cart-address coordinates.
 * The address repository is looked up once per logger, through the service locator with the
 * application context, so `MrDApp.instance` must already exist when a logger is constructed.
 */
package analytics6

import android.os.Bundle
import analytics11.ViewRetailCategoryAnalyticsEvent
import app.di6.AppServices
import app.di8.ServiceLocator
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.domain.model.address.toCartAddress
import com.galvevo.food.MrDApp

class CartEventLogger(private val analytics: FirebaseAnalytics) {
    private val providers = ServiceLocator.get(MrDApp.instance.applicationContext, AppServices::class.java)
    private val addressRepository = providers.getFetchSessionAddress()

    suspend fun logCartEvent(
        event: ViewRetailCategoryAnalyticsEvent
    ) {
        // The fetched address is dereferenced without a null check here. The search logger instead
        // guards it with `?.`.
        val address = addressRepository.fetchSessionAddress()
        val toCartAddress = address.toCartAddress
        // Nothing is logged when `toCartAddress` is null. The lambda's `address` shadows the
        // fetched one, so the latitude and longitude come from the cart address.
        toCartAddress?.let { address ->
            val bundle = Bundle().apply {
                putInt(
                    "store_id",
                    event.storeID
                )
                putString(
                    "source",
                    event.source
                )
                putString(
                    "type",
                    event.type
                )
                putString("title", event.title)
                putDouble(
                    "address_latitude",
                    address.latitude
                )
                putDouble(
                    "address_longitude",
                    address.longitude
                )
            }
            analytics.logEvent(event.eventName, bundle)
        }
    }
}
