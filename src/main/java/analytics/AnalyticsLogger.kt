/*
 * Builds Firebase event bundles for search screens and logs them through the app singleton's
 * FirebaseAnalytics. Each public method starts from location(), which adds whichever coordinates
 * are present. section() layers the result-section fields on top of that, and the method then adds
 * its own keys before log() sends the event. Null arguments leave their key out. The one exception
 * is inside section(), where a null ml flag is still written, as false. The three click methods
 * share one event name and differ only in their extra keys.
 */
package analytics

import android.os.Bundle
import com.galvevo.food.MrDApp

/**
 * Firebase loggers reached without an instance.
 */
object AnalyticsLogger {

    /**
     * Restaurant and shop search events. Every event carries the session coordinates when known;
     * view, type and name describe the result section (view type, item and tile type, title).
     */
    object SearchAnalyticsEvent {

        /**
         * Group, restaurant and tag taps all log under this name. Their extra keys, such as
         * group_id, restaurant_id or tag_name, set them apart.
         */
        private const val TAP_ITEM = "tap_search_item_restaurant_list"

        fun logSearchError(
            latitude: Double?,
            longitude: Double?,
            errorCode: String?,
            errorMessage: String?,
            searchTerm: String?,
        ) {
            // Error events carry only the coordinates, without the section fields. Each null
            // argument is left out of the bundle.
            log("error_search_restaurant_list", location(latitude, longitude).apply {
                errorCode?.let { putString("error_code", it) }
                errorMessage?.let { putString("error_message", it) }
                searchTerm?.let { putString("search_term", it) }
            })
        }

        fun logGroupClick(
            view: String?,
            type: String?,
            name: String?,
            groupId: Int,
            itemCount: Int,
            index: Int,
            latitude: Double?,
            longitude: Double?,
            restaurantCount: Int,
            mlGenerated: Boolean?,
        ) {
            // The three Int keys are always written, even when zero.
            log(TAP_ITEM, section(view, type, name, latitude, longitude, restaurantCount, mlGenerated).apply {
                putInt("group_id", groupId)
                putInt("item_count", itemCount)
                putInt("index", index)
            })
        }

        fun logRestaurantClick(
            view: String?,
            type: String?,
            name: String?,
            restaurantName: String?,
            restaurantId: Int,
            index: Int,
            latitude: Double?,
            longitude: Double?,
            restaurantCount: Int,
            searchTerm: String?,
            mlGenerated: Boolean?,
        ) {
            // searchTerm is added here and for tag taps, but not for group taps.
            log(TAP_ITEM, section(view, type, name, latitude, longitude, restaurantCount, mlGenerated).apply {
                restaurantName?.let { putString("restaurant_name", it) }
                putInt("restaurant_id", restaurantId)
                putInt("index", index)
                searchTerm?.let { putString("search_term", it) }
            })
        }

        fun logTagClick(
            view: String?,
            type: String?,
            name: String?,
            tagName: String?,
            tagCount: Int,
            index: Int,
            latitude: Double?,
            longitude: Double?,
            restaurantCount: Int,
            searchTerm: String?,
            mlGenerated: Boolean?,
        ) {
            log(TAP_ITEM, section(view, type, name, latitude, longitude, restaurantCount, mlGenerated).apply {
                tagName?.let { putString("tag_name", it) }
                putInt("tag_count", tagCount)
                putInt("index", index)
                searchTerm?.let { putString("search_term", it) }
            })
        }

        fun logResultsViewed(
            view: String?,
            type: String?,
            name: String?,
            latitude: Double?,
            longitude: Double?,
            restaurantCount: Int,
            mlGenerated: Boolean?,
        ) {
            // A results view logs the section bundle alone, with no item keys.
            log("view_search_results_restaurant_list", section(view, type, name, latitude, longitude, restaurantCount, mlGenerated))
        }

        /**
         * Latitude and longitude are checked separately, so a bundle can hold one coordinate
         * without the other.
         */
        private fun location(latitude: Double?, longitude: Double?) = Bundle().apply {
            latitude?.let { putDouble("address_latitude", it) }
            longitude?.let { putDouble("address_longitude", it) }
        }

        /**
         * Returns the location bundle with the section keys added. Callers then apply their own
         * keys to that same Bundle, so each event needs a fresh one, which location() creates on
         * every call.
         */
        private fun section(
            view: String?,
            type: String?,
            name: String?,
            latitude: Double?,
            longitude: Double?,
            restaurantCount: Int,
            mlGenerated: Boolean?,
        ) = location(latitude, longitude).apply {
            view?.let { putString("search_result_view_type", it) }
            type?.let { putString("search_result_section", it) }
            name?.let { putString("search_result_section_title", it) }
            putInt("total_restaurant_count", restaurantCount)
            // A missing flag counts as not generated.
            putBoolean("ml_generated", mlGenerated == true)
        }

        private fun log(eventName: String, bundle: Bundle) {
            MrDApp.getInstance().firebaseAnalytics.logEvent(eventName, bundle)
        }
    }
}
