package analytics

import analytics.grocery.CartItemTracker
import analytics.grocery.ProductEventLogger
import analytics.item.ItemListEvent
import analytics.item.ProductListEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.food.core.repositories.GroceryRepository
import com.galvevo.food.core.repositories.LorroNoRepository

/**
 * Where the grocery search screen sends its events: products added to the cart go to
 * CartItemTracker, products seen in the results to ProductEventLogger.
 */
class SearchEventSink(
    firebase: FirebaseAnalytics,
    groceryRepository: GroceryRepository,
    cartRepository: LorroNoRepository,
) {

    private val cartTracker = CartItemTracker(groceryRepository, cartRepository, firebase)

    private val productLogger = ProductEventLogger(groceryRepository, firebase)

    suspend fun send(event: ItemListEvent) {
        cartTracker.logAddToCart(event)
    }

    fun send(event: ProductListEvent) {
        productLogger.logProductEvent(event)
    }
}
