/*
 * Logs a retail-store search event to Firebase Analytics only when both the session address and
 * its cart-address conversion are non-null. Otherwise the call returns without logging anything.
 * The bundle carries the store id, the event type under the `tab_name` key, the source, an
 * optional search term and the cart-address coordinates.
 */
package analytics6

import android.os.Bundle
import app.ui2.ifNotBlank
import analytics11.RetailStoreEvent
import app.di6.AppServices
import app.di8.ServiceLocator
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.domain.model.address.toCartAddress
import com.galvevo.food.MrDApp

class SearchEventLogger(private val analytics: FirebaseAnalytics) {
    private val providers = ServiceLocator.get(MrDApp.instance.applicationContext, AppServices::class.java)
    /**
     * Resolved when the logger is constructed, so every `logSearchEvent` call uses this same
     * repository.
     */
    private val addressRepository = providers.getFetchSessionAddress()

    suspend fun logSearchEvent(
        event: RetailStoreEvent
    ) {
        val address = addressRepository.fetchSessionAddress()
        val toCartAddress = address?.toCartAddress
        address?.let { address ->
            toCartAddress?.let { toCartAddress ->
                val bundle = Bundle().apply {
                    putInt("store_id", event.storeID)
                    putString("tab_name", event.type)
                    putString("source", event.source)
                    // The `search_term` key is added only when `searchTerm` is non-null and
                    // `ifNotBlank` runs its block. Otherwise the key is left out of the bundle.
                    event.searchTerm?.ifNotBlank {
                        putString("search_term", event.searchTerm)
                    }
                    putDouble("address_latitude", toCartAddress.latitude)
                    putDouble("address_longitude", toCartAddress.longitude)
                }
                analytics.logEvent(event.eventName, bundle)
            }
        }
    }
}
