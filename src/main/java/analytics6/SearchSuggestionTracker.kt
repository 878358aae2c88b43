/*
 * Logs a tap on a store search suggestion along with how many item suggestions it showed. bundleOf
 * infers each value's bundle type from its runtime value.
 */
package analytics6

import analytics11.SearchRetailStoreFirebaseEvent
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

class SearchSuggestionTracker(
    private val analytics: FirebaseAnalytics
) {
    fun trackSuggestionClick(event: SearchRetailStoreFirebaseEvent) {
        // The suggestion count is stored under item_suggestion_result_count. Null strings are kept
        // as null entries.
        analytics.logEvent(event.eventName, bundleOf(
            "vertical" to event.vertical,
            "search_term" to event.searchTerm,
            "store_id" to event.storeId,
            "store_name" to event.storeName,
            "source" to event.source,
            "item_suggestion_result_count" to event.suggestionsResultCount
        ))
    }
}
