/*
 * Routes cart, product, Braze and Adjust events to four helpers that are built once at
 * construction. It declares every helper before any method, unlike its sibling coordinators.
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
 * Constructor parameters, including the default Braze instance taken from the MrDApp context, are
 * resolved before the helpers below are initialized.
 */
class LorroNoHub(
    private val groceryRepository: GroceryRepository,
    private val lorroNoRepository: LorroNoRepository,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val braze: Braze = Braze.getInstance(context = MrDApp.getInstance().applicationContext),
) {

    private val cartTracker =
        CartItemTracker(groceryRepository, lorroNoRepository, firebaseAnalytics)

    private val analyticsTracker = ProductEventLogger(groceryRepository, firebaseAnalytics)

    private val syncWorker = AdjustFixedEventSender(AdjustTracker())

    /**
     * Built from the Braze instance resolved above and both repositories.
     */
    private val brazeSync =
        BrazeItemEventLogger(braze, groceryRepository, lorroNoRepository)

    fun refresh() {
        syncWorker.sendFixedEvent()
    }

    suspend fun submitCart(event: BrazeItemEvent) {
        // Hands the event to Braze logging unchanged.
        return brazeSync.logItemEvent(event)
    }

    /**
     * The result of the cart tracker's add-to-cart call is returned as is.
     */
    suspend fun handleEvent(event: ItemListEvent) {
        return cartTracker.logAddToCart(event)
    }

    fun trackEvent(event: ProductListEvent) {
        analyticsTracker.logProductEvent(event)
    }

}
