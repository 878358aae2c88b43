/*
 * Forwards a key and a value, in that order, to the tracker as a deals swimlane tap.
 */
package app.viewmodel

import app.analytics7.GroceryAnalyticsTracker

class KeyedValueAction(private val key: String, private val value: String) {

    suspend operator fun invoke() {
        GroceryAnalyticsTracker.instance.trackTapDealsSwimlane(key, value)
    }
}
