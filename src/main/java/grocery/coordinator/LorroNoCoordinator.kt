/*
 * Puts four analytics paths behind one object. Item-list events go to cart add-to-cart logging,
 * product-list events go to the Firebase product logger, Braze item events go to a Braze logger,
 * and refresh sends a fixed Adjust event. Each helper is created once per instance at
 * construction. Two instances therefore share the injected repositories but not their helpers.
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
 * The default Braze argument is evaluated only when the caller leaves it out, and it then reads
 * the application context from the MrDApp singleton.
 */
class LorroNoCoordinator(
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

    fun refresh() {
        syncWorker.sendFixedEvent()
    }

    //--------------------------------------------------------------------------------------BRAZE_SYNC
    private val brazeSync =
        BrazeItemEventLogger(braze, groceryRepository, lorroNoRepository)

    /**
     * Property initializers run in declaration order during construction, so brazeSync is already
     * built here even though it is declared below refresh.
     */
    suspend fun submitCart(event: BrazeItemEvent) {
        return brazeSync.logItemEvent(event)
    }

    //-----------------------------------------------------------------------------------------CART
    suspend fun handleEvent(event: ItemListEvent) {
        return cartTracker.logAddToCart(event)
    }

    //--------------------------------------------------------------------------------------ANALYTICS
    private val analyticsTracker = ProductEventLogger(groceryRepository, firebaseAnalytics)

    /**
     * This is not a suspend function, so it runs on the caller's thread and returns when the
     * logger returns.
     */
    fun trackEvent(event: ProductListEvent) {
        analyticsTracker.logProductEvent(event)
    }

}
