/*
 * Gives callers one entry point for analytics and routes each event type to its own logger or
 * tracker. All of these share the same FirebaseAnalytics instance, and Braze is passed only to the
 * cart tracker. Every track method is a suspend call that forwards the event unchanged.
 */
package app.analytics.tracking

import analytics.menu.MenuSearchEvent
import app.analytics3.SearchAnalyticsTracker
import analytics12.AnalyticsLogger
import analytics12.AnalyticsTracker
import analytics12.ItemAnalyticsLogger
import analytics8.CartEvent
import analytics8.CloseItem
import analytics8.ViewItemEvent
import com.braze.Braze
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsFacade(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val braze: Braze
) {
    private val commonAnalytics = AnalyticsLogger(firebaseAnalytics)
    /**
     * Building this logger looks up its address service, so creating the facade depends on that
     * lookup succeeding.
     */
    private val itemAnalytics = ItemAnalyticsLogger(firebaseAnalytics)
    private val brazeTracker = AnalyticsTracker(
        firebaseAnalytics,
        braze
    )
    private val pricingAnalytics = SearchAnalyticsTracker(firebaseAnalytics)

    suspend fun trackMenuEvent(event: CloseItem) {
        commonAnalytics.logItemEvent(event)
    }

    suspend fun trackSearchEvent(event: MenuSearchEvent) {
        pricingAnalytics.track(event)
    }

    suspend fun trackBrazeEvent(event: CartEvent) {
        brazeTracker.handleEvent(event)
    }

    suspend fun trackItemEvent(event: ViewItemEvent) {
        itemAnalytics.logItemEvent(event)
    }

}
