/*
 * Reports a deals "see all" tap, sending the fixed label "see_all" ahead of the caller's source.
 */
package app.viewmodel

import app.analytics7.GroceryAnalyticsTracker

class SeeAllAction(private val source: String) {

    suspend operator fun invoke() {
        GroceryAnalyticsTracker.instance.trackTapDealsSeeAll("see_all", source)
    }
}
