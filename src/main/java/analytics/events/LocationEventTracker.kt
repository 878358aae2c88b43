/*
 * Reports far-away-location modal displays to Firebase Analytics. logLocationEvent passes each
 * modal variant (restaurants, groceries, shops) through one local bundle builder with identical
 * fields, stores the variant's category under the vertical key, and logs the result under
 * event.name. It does not suspend and reads no session address, because all location data comes
 * from the event itself.
 */
package analytics.events

import android.location.Location
import android.os.Bundle
import analytics.model.FarAwayModalEvent
import com.google.firebase.analytics.FirebaseAnalytics

class LocationEventTracker(
    private val firebaseAnalytics: FirebaseAnalytics
) {

    fun logLocationEvent(event: FarAwayModalEvent) {
        // Nullable locations and numbers are added only when present, so their keys are missing
        // otherwise, while the string fields are always put and may hold null.
        fun buildLocationBundle(
            bestLocation: Location?,
            currentStreetAddress: String?,
            currentAddressLocation: Location?,
            distance: Double?,
            time: Long?,
            locationProvider: String?,
            locationAccuracy: Float?,
            vertical: String?
        ): Bundle {
            return Bundle().apply {
                // A Location contributes both its latitude and its longitude, or neither.
                bestLocation?.let {
                    putDouble("best_location_latitude", it.latitude)
                    putDouble("best_location_longitude", it.longitude)
                }
                putString("current_street_address", currentStreetAddress)
                currentAddressLocation?.let {
                    putDouble("current_address_latitude", it.latitude)
                    putDouble("current_address_longitude", it.longitude)
                }
                distance?.let {
                    putDouble("distance", it)
                }
                time?.let {
                    putLong("time", it)
                }
                putString("location_provider", locationProvider)
                // Accuracy arrives as a Float and is widened to Double, so it is stored as a
                // double entry; for example, 12.5f becomes 12.5.
                locationAccuracy?.let {
                    putDouble("location_accuracy", it.toDouble())
                }
                putString("vertical", vertical)
            }
        }
        // The when is exhaustive over the three variants without an else, so a new
        // FarAwayModalEvent subtype will not compile here until it gets its own branch.
        val bundle = when (event) {
            is FarAwayModalEvent.ShowRestaurantsFarAwayModal -> buildLocationBundle(
                bestLocation = event.bestLocation,
                currentStreetAddress = event.currentStreetAddress,
                currentAddressLocation = event.currentAddressLocation,
                distance = event.distance,
                time = event.time,
                locationProvider = event.locationProvider,
                locationAccuracy = event.locationAccuracy,
                vertical = event.category
            )

            is FarAwayModalEvent.ShowGroceriesFarAwayModal -> buildLocationBundle(
                bestLocation = event.bestLocation,
                currentStreetAddress = event.currentStreetAddress,
                currentAddressLocation = event.currentAddressLocation,
                distance = event.distance,
                time = event.time,
                locationProvider = event.locationProvider,
                locationAccuracy = event.locationAccuracy,
                vertical = event.category
            )

            is FarAwayModalEvent.ShowShopsFarAwayModal -> buildLocationBundle(
                bestLocation = event.bestLocation,
                currentStreetAddress = event.currentStreetAddress,
                currentAddressLocation = event.currentAddressLocation,
                distance = event.distance,
                time = event.time,
                locationProvider = event.locationProvider,
                locationAccuracy = event.locationAccuracy,
                vertical = event.category
            )
        }
        firebaseAnalytics.logEvent(event.name, bundle)
    }
}
