/*
 * Reports a tap in the store selection modal; the store and position may be null and are passed on
 * unchanged with the source and section.
 */
package app.viewmodel

import app.analytics7.GroceryAnalyticsTracker
import com.galvevo.food.core.datamodel.dto.groceries.stores.StoreDTO

class StoreUpdateAction(private val store: StoreDTO?, private val position: Int?, private val source: String, private val section: String) {

    suspend operator fun invoke() {
        GroceryAnalyticsTracker.instance.trackTapStoreSelectionModal(store, position, source, section)
    }
}
