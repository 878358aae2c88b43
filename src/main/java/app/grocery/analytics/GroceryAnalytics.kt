/*
 * Routes grocery analytics to two helpers built from the same FirebaseAnalytics. Cart events go to
 * CartItemTracker, which also gets the grocery and LorroNo repositories, and grocery item list
 * events go to ItemListEventLogger.
 */
package app.grocery.analytics

import analytics.ItemListEventLogger
import analytics.grocery.CartItemTracker
import analytics13.GroceryItemListEvent
import analytics.item.ItemListEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryRepository

class GroceryAnalytics(
    private val groceryRepository: GroceryRepository,
    private val lorroNoRepository: LorroNoRepository,
    private val firebaseAnalytics: FirebaseAnalytics
) {

    private val groceryEventTracker =  CartItemTracker(
        groceryRepository, lorroNoRepository, firebaseAnalytics
    )

    private val analyticsLogger = ItemListEventLogger(firebaseAnalytics)

    /**
     * Every ItemListEvent passed here is logged through logAddToCart, whatever its kind.
     */
    suspend fun trackCartEvent(event: ItemListEvent) {
        groceryEventTracker.logAddToCart(event)
    }

    suspend fun trackEvent(event: GroceryItemListEvent) {
        analyticsLogger.trackItemEvent(event)
    }

}
