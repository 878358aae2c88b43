/*
 * Forwards analytics events to two helpers that each router builds once from the injected grocery
 * and LorroNo repositories and the Firebase instance. Item-list events reach the cart tracker's
 * add-to-cart logging, and product-list events reach the product event logger.
 */
package grocery.coordinator

import analytics.grocery.CartItemTracker
import analytics.grocery.ProductEventLogger
import analytics.item.ItemListEvent
import analytics.item.ProductListEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryRepository

class GroceryEventRouter(
    private val groceryRepository: GroceryRepository,
    private val lorroNoRepository: LorroNoRepository,
    private val firebaseAnalytics: FirebaseAnalytics,
) {

    private val cartTracker =
        CartItemTracker(groceryRepository, lorroNoRepository, firebaseAnalytics)

    private val analyticsTracker = ProductEventLogger(groceryRepository, firebaseAnalytics)

    /**
     * Suspends until the tracker returns, and any exception it throws reaches the caller.
     */
    suspend fun handleCartAction(event: ItemListEvent) {
        // Every ItemListEvent is logged as add-to-cart.
        return cartTracker.logAddToCart(event)
    }

    fun trackEvent(event: ProductListEvent) {
        analyticsTracker.logProductEvent(event)
    }

}
