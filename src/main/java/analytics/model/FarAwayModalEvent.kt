/*
 * Analytics events for showing the far-away modal, one subtype per category. All three carry the
 * same nullable location details: the best location fix, the current street address and its
 * location, a distance, a time, the location provider and its accuracy. They differ only in their
 * fixed category string. Every subtype reports the shared default event name, since none passes
 * its own.
 */
package analytics.model

import android.location.Location

sealed class FarAwayModalEvent(val name: String = "show_far_away_modal") {
    data class ShowShopsFarAwayModal(
        val bestLocation: Location?,
        val currentStreetAddress: String?,
        val currentAddressLocation: Location?,
        val distance: Double?,
        val time: Long?,
        val locationProvider: String?,
        val locationAccuracy: Float?
    ) : FarAwayModalEvent() {
        val category = "shops"
    }
    data class ShowRestaurantsFarAwayModal(
        val bestLocation: Location?,
        val currentStreetAddress: String?,
        val currentAddressLocation: Location?,
        val distance: Double?,
        val time: Long?,
        val locationProvider: String?,
        val locationAccuracy: Float?
    ) : FarAwayModalEvent() {
        val category = "restaurants"
    }
    data class ShowGroceriesFarAwayModal(
        val bestLocation: Location?,
        val currentStreetAddress: String?,
        val currentAddressLocation: Location?,
        val distance: Double?,
        val time: Long?,
        val locationProvider: String?,
        val locationAccuracy: Float?
    ) : FarAwayModalEvent() {
        val category = "groceries"
    }

    companion object
}
