/*
 * Reports a tap on a grocery aisle to the shared analytics tracker, passing the possibly null
 * aisle, its index and source unchanged.
 */
package app.viewmodel

import app.analytics7.GroceryAnalyticsTracker
import com.galvevo.domain.model.grocery.landing.AisleDTO

class AisleItemAction(private val aisle: AisleDTO?, private val index: Int, private val source: String) {

    suspend operator fun invoke() {
        GroceryAnalyticsTracker.instance.trackTapAisle(aisle, index, source)
    }
}
