/*
 * Turns popular-brand analytics events into Firebase Analytics events and attaches the session
 * address coordinates to each one. logEvent is the single entry point and picks a private sender
 * by event subtype. Each sender first suspends on the session-address lookup, then builds a bundle
 * from the event's brand fields and logs it under event.name. The address provider is resolved
 * once, while the tracker is being constructed, and all sends share it.
 */
package analytics.events

import androidx.core.os.bundleOf
import address.domain.FetchSessionAddress
import analytics.model.PopularBrandEvent
import app.di6.AppServices
import app.extensions.BooleanFormatter
import app.di8.ServiceLocator
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.domain.model.address.latitude
import com.galvevo.domain.model.address.longitude
import com.galvevo.food.MrDApp

class BrandEventTracker(
    private val firebaseAnalytics: FirebaseAnalytics
) {

    /**
     * Resolved eagerly through the service locator from the application singleton, so MrDApp must
     * already be initialised when a tracker is constructed.
     */
    private val addressProvider: FetchSessionAddress = run {
        val app = MrDApp.getInstance().applicationContext
        val component = ServiceLocator.get(app, AppServices::class.java)
        component.getFetchSessionAddress()
    }

    suspend fun logEvent(event: PopularBrandEvent) {
        when (event) {
            is PopularBrandEvent.ViewPopularBrands -> sendBrandClick(event)
            is PopularBrandEvent.TapPopularBrand -> sendAddressSelected(event)
            is PopularBrandEvent.ViewPopularBrandLanding -> sendBrandImpression(event)
        }
    }

    private suspend fun sendAddressSelected(event: PopularBrandEvent.TapPopularBrand) {
        val address = addressProvider.fetchSessionAddress()

        // bundleOf keeps keys whose value is null, so a missing brand still yields a name entry
        // that holds null rather than no entry at all.
        val bundle = bundleOf(
            "name" to event.brand?.title,
            "address_latitude" to address.latitude,
            "address_longitude" to address.longitude
        )

        firebaseAnalytics.logEvent(event.name, bundle)
    }

    private suspend fun sendBrandImpression(event: PopularBrandEvent.ViewPopularBrandLanding) {
        val address = addressProvider.fetchSessionAddress()

        val bundle = bundleOf(
            "name" to event.brand?.title,
            "sponsored" to event.brand?.sponsored?.let { BooleanFormatter.format(it) },
            "group_id" to event.brand?.restaurantGroupId,
            "index" to event.index,
            "address_latitude" to address.latitude,
            "address_longitude" to address.longitude
        )

        firebaseAnalytics.logEvent(event.name, bundle)
    }

    private suspend fun sendBrandClick(event: PopularBrandEvent.ViewPopularBrands) {
        val address = addressProvider.fetchSessionAddress()
        // Only the first id of the flattened list is reported. An absent logo or an empty list
        // leaves restaurant_id out of the bundle entirely, unlike the keys passed to bundleOf,
        // which are always present.
        val firstRestaurantId = event.brandLogo?.idsFlattened?.firstOrNull()

        val bundle = bundleOf(
            "address_latitude" to address.latitude,
            "address_longitude" to address.longitude,
            "restaurant_name" to event.brandLogo?.title,
            "group_id" to event.brandLogo?.restaurantGroupId,
            "sponsored" to event.brandLogo?.sponsored?.let { BooleanFormatter.format(it) },
            "index" to event.index
        )

        firstRestaurantId?.let {
            bundle.putInt("restaurant_id", it)
        }

        firebaseAnalytics.logEvent(event.name, bundle)
    }
}
