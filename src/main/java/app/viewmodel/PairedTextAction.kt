/*
 * Forwards two strings, in the given order, to the tracker as a deals swimlane view.
 */
package app.viewmodel

import app.analytics7.GroceryAnalyticsTracker

class PairedTextAction(private val first: String, private val second: String) {

    suspend operator fun invoke() {
        GroceryAnalyticsTracker.instance.trackViewDealsSwimlane(first, second)
    }
}
