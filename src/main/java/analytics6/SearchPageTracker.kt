/*
 * Logs one loaded page of search results with its page number and result count. Every key is
 * always written, with no optional handling and no address lookup.
 */
package analytics6

import android.os.Bundle
import analytics11.ShopItemSearchPaginationFirebaseEvent
import com.google.firebase.analytics.FirebaseAnalytics

class SearchPageTracker(
    private val analytics: FirebaseAnalytics
) {
    fun trackSearchPage(event: ShopItemSearchPaginationFirebaseEvent) {
        analytics.logEvent(event.eventName, Bundle().apply {
            putInt("store_id", event.storeID)
            putInt("count_of_results_returned", event.countOfResultsReturned)
            putInt("page", event.page)
            putString("search_term", event.searchTerm)
            putString("vertical", event.vertical)
        })
    }
}
