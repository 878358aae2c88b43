/*
 * Has the same shape as the coordinator: one object owns a cart tracker, a Firebase product
 * logger, an Adjust fixed-event sender and a Braze item logger. Each public method passes its
 * input straight to one of these helpers. The helpers are built in declaration order when the
 * facade is constructed, using the repositories passed in.
 */
package grocery.coordinator

import analytics.source.ItemListEvent as BrazeItemEvent
import analytics.grocery.CartItemTracker
import analytics.grocery.ProductEventLogger
import analytics.item.ItemListEvent
import analytics.item.ProductListEvent
import app.analytics14.AdjustFixedEventSender
import app.analytics7.AdjustTracker
import app.braze2.BrazeItemEventLogger
import com.braze.Braze
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.food.MrDApp
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryRepository

/**
 * When braze is omitted, Braze.getInstance is called with the MrDApp application context, so that
 * singleton must be available before construction.
 */
class LorroNoFacade(
    private val groceryRepository: GroceryRepository,
    private val lorroNoRepository: LorroNoRepository,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val braze: Braze = Braze.getInstance(context = MrDApp.getInstance().applicationContext),
) {

    //--------------------------------------------------------------------------------------CART
    private val cartTracker =
        CartItemTracker(groceryRepository, lorroNoRepository, firebaseAnalytics)

    //--------------------------------------------------------------------------------------ADJUST
    private val syncWorker = AdjustFixedEventSender(AdjustTracker())

    /**
     * Takes no input. Each call asks the sender, built over its own AdjustTracker, to send its
     * fixed event, and nothing is returned or checked.
     */
    fun refresh() {
        syncWorker.sendFixedEvent()
    }

    //--------------------------------------------------------------------------------------BRAZE_SYNC
    private val brazeSync =
        BrazeItemEventLogger(braze, groceryRepository, lorroNoRepository)

    /**
     * Suspends until the Braze logger returns, and its exceptions propagate unchanged.
     */
    suspend fun submitCart(event: BrazeItemEvent) {
        // Hands the event to the Braze logger unchanged.
        return brazeSync.logItemEvent(event)
    }

    //-----------------------------------------------------------------------------------------CART
    suspend fun handleEvent(event: ItemListEvent) {
        return cartTracker.logAddToCart(event)
    }

    //--------------------------------------------------------------------------------------ANALYTICS
    private val analyticsTracker = ProductEventLogger(groceryRepository, firebaseAnalytics)
    
    /**
     * This is the only call that reaches ProductEventLogger, and it runs synchronously on the
     * caller's thread.
     */
    fun trackEvent(event: ProductListEvent) {
        analyticsTracker.logProductEvent(event)
    }

}
