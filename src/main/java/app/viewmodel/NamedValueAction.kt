/*
 * Forwards a name and a value, in that order, to the tracker as a buy-again swimlane tap.
 */
package app.viewmodel

import app.analytics7.GroceryAnalyticsTracker

class NamedValueAction(private val name: String, private val value: String) {

    suspend operator fun invoke() {
        GroceryAnalyticsTracker.instance.trackTapBuyAgainSwimlane(name, value)
    }
}
