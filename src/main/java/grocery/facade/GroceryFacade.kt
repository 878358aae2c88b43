/*
 * Routes grocery analytics events to separate loggers. Each public method forwards one event type
 * to one tracker, and those trackers are built once at construction from the shared repositories
 * and FirebaseAnalytics instance. The facade keeps no state of its own beyond these trackers. The
 * two suspend methods must be called from a coroutine.
 */
package grocery.facade

import analytics.events.LocationEventTracker
import analytics.grocery.CartItemTracker
import analytics.item.ProductListEvent
import analytics.model.FarAwayModalEvent
import analytics.source.ItemListEvent
import app.analytics14.AdjustFixedEventSender
import app.analytics7.AdjustTracker
import app.braze2.BrazeItemEventLogger
import com.braze.Braze
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.food.MrDApp
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryRepository
import analytics.grocery.ProductEventLogger

class GroceryFacade(
    private val groceryRepository: GroceryRepository,
    private val lorroNoRepository: LorroNoRepository,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val braze: Braze = Braze.getInstance(MrDApp.instance().applicationContext),
) {
    private val cartUseCase = CartItemTracker(groceryRepository, lorroNoRepository, firebaseAnalytics)
    private val brazeUseCase = BrazeItemEventLogger(braze, groceryRepository, lorroNoRepository)
    /**
     * Gets its own AdjustTracker instance rather than one passed in by the caller.
     */
    private val pushManager = AdjustFixedEventSender(AdjustTracker())
    private val checkoutTracker = ProductEventLogger(groceryRepository, firebaseAnalytics)
    private val analyticsTracker = LocationEventTracker(firebaseAnalytics)

    /**
     * Does not reset any state here; it only sends the fixed Adjust event.
     */
    fun clearState() {
        pushManager.sendFixedEvent()
    }

    /**
     * Takes analytics.source.ItemListEvent, which is a different type from the
     * analytics.item.ItemListEvent that syncCart accepts.
     */
    suspend fun processBrazeEvent(event: ItemListEvent) {
        brazeUseCase.logItemEvent(event)
    }

    /**
     * Only logs an add-to-cart event through the cart tracker; no cart data is changed here.
     */
    suspend fun syncCart(event: analytics.item.ItemListEvent) {
        cartUseCase.logAddToCart(event)
    }

    fun trackEvent(event: FarAwayModalEvent) {
        analyticsTracker.logLocationEvent(event)
    }

    fun trackCheckoutEvent(event: ProductListEvent) {
        checkoutTracker.logProductEvent(event)
    }
}
