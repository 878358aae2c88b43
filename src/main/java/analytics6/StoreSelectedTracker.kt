/*
 * Logs the selection of a retail store from the search field, tagged with the session address
 * coordinates. The address source comes from the service locator when the object is built. The
 * event is logged only when the fetched session address converts to a cart address.
 */
package analytics6

import android.os.Bundle
import analytics11.TapSearchFieldRetailStoreEvent
import app.di6.AppServices
import app.di8.ServiceLocator
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.domain.model.address.toCartAddress
import com.galvevo.food.MrDApp

class StoreSelectedTracker(
    private val analytics: FirebaseAnalytics
) {
    private val serviceLocator = ServiceLocator.get(MrDApp.instance.applicationContext, AppServices::class.java)
    private val addressRepository = serviceLocator.getFetchSessionAddress()

    suspend fun trackStoreSelected(event: TapSearchFieldRetailStoreEvent) {
        // A null conversion result drops the event, so no store selection is recorded without
        // coordinates.
        val address = addressRepository.fetchSessionAddress().toCartAddress
        if (address != null) {
            analytics.logEvent(event.eventName, Bundle().apply {
                putInt("store_id", event.storeID)
                putString("store_name", event.storeName)
                putString("vertical", event.vertical)
                putDouble("address_latitude", address.latitude)
                putDouble("address_longitude", address.longitude)
            })
        }
    }
}
