/*
 * Forwards two strings, in the given order, to the tracker as a buy-again swimlane view.
 */
package app.viewmodel

import app.analytics7.GroceryAnalyticsTracker

class PairedIdAction(private val first: String, private val second: String) {

    suspend operator fun invoke() {
        GroceryAnalyticsTracker.instance.trackViewBuyAgainSwimlane(first, second)
    }
}
