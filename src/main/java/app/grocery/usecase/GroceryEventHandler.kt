/*
 * Routes grocery analytics events to separate loggers for Firebase, Braze and Adjust, each built
 * once in the constructor from the injected dependencies. Every public method forwards its
 * argument to one logger and returns that logger's result, and handleCheckout and fetchDetails
 * suspend. When no arguments are passed, the constructor defaults take the shared repository
 * instances and the app-wide Firebase and Braze objects.
 */
package app.grocery.usecase

import analytics.grocery.CartItemTracker
import analytics.grocery.ProductEventLogger
import analytics.item.ItemListEvent
import analytics.item.ProductListEvent
import analytics.source.AnalyticsSource
import analytics.source.ItemListEvent as ItemEvent
import app.analytics14.AdjustEventTracker
import app.analytics14.AdjustFixedEventSender
import app.analytics7.AdjustTracker
import app.braze2.BrazeEventLogger
import app.braze2.BrazeItemEventLogger
import com.braze.Braze
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.food.MrDApp
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryRepository
import config.Flavor

class GroceryEventHandler(
    groceryRepository: GroceryRepository = GroceryRepository.instance,
    lorroNoRepository: LorroNoRepository = LorroNoRepository.instance,
    firebaseAnalytics: FirebaseAnalytics = MrDApp.getInstance().firebaseAnalytics,
    adjustWrapper: AdjustTracker = AdjustTracker() ,
    braze: Braze = Braze.getInstance(MrDApp.getInstance().applicationContext)
) {
    private val facade = CartItemTracker(groceryRepository, lorroNoRepository, firebaseAnalytics)

    private val eventFacade = ProductEventLogger(groceryRepository, firebaseAnalytics)

    private val adjustTracker = AdjustEventTracker(adjustWrapper)

    private val brazeTracker = BrazeEventLogger(braze)

    private val actionHandler = BrazeItemEventLogger(braze, groceryRepository, lorroNoRepository)
    /**
     * Unlike adjustTracker, this sender wraps its own new AdjustTracker rather than the injected
     * adjustWrapper.
     */
    private val adjustDelegate = AdjustFixedEventSender(AdjustTracker())

    private val repository = groceryRepository
    private val cartRepository = lorroNoRepository
    private val analytics = firebaseAnalytics
    private val adjust = adjustWrapper
    private val brazeInstance = braze

    fun flushAdjust() = adjustDelegate.sendFixedEvent()

    suspend fun handleCheckout(event: ItemEvent) = actionHandler.logItemEvent(event)

    /**
     * This is the same logAddToCart path that GroceryActionsFacade.execute uses.
     */
    suspend fun fetchDetails(event: ItemListEvent) = facade.logAddToCart(event)

    fun handleCartEvent(event: ProductListEvent) = eventFacade.logProductEvent(event)

    /**
     * Order events reach Braze through BrazeEventLogger, which holds only the Braze instance,
     * while handleCheckout's logger also gets both repositories.
     */
    fun handleOrderEvent(event: AnalyticsSource) = brazeTracker.logEvent(event)

    fun handleTrackingEvent(event: Flavor) = adjustTracker.track(event)

}
