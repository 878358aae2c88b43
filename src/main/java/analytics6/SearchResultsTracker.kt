package analytics6

import android.os.Bundle
import analytics11.ViewItemSearchResultsFirebaseEvent
import app.di6.AppServices
import app.di8.ServiceLocator
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.domain.model.address.toCartAddress
import com.galvevo.food.MrDApp

/**
 * Logs the first view of search results with the session address coordinates. The address source
 * comes from the service locator when the object is built. Each call suspends for the address, and
 * the event is logged only when a cart address can be derived from it.
 */
class SearchResultsTracker(
    private val analytics: FirebaseAnalytics
) {
    private val serviceLocator = ServiceLocator.get(MrDApp.instance.applicationContext, AppServices::class.java)
    private val addressRepository = serviceLocator.getFetchSessionAddress()

    suspend fun trackSearchResults(event: ViewItemSearchResultsFirebaseEvent) {
        // The fetch result is converted directly. When the conversion yields null, the if below
        // skips logging entirely.
        val address = addressRepository.fetchSessionAddress().toCartAddress
        if (address != null) {
            analytics.logEvent(event.eventName, Bundle().apply {
                putInt("store_id", event.storeID)
                putInt("count_of_results_returned", event.countOfResultsReturned)
                putString("source", event.source)
                putString("search_term", event.searchTerm)
                putString("vertical", event.vertical)
                // These coordinates are typed doubles taken from the converted address, not
                // nullable bundle values.
                putDouble("address_latitude", address.latitude)
                putDouble("address_longitude", address.longitude)
            })
        }
    }
}
