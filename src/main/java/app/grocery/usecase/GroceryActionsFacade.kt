/*
 * Builds a CartItemTracker from the grocery repository, the cart repository and Firebase
 * Analytics. It exposes a single suspending execute that hands an ItemListEvent to that tracker's
 * logAddToCart.
 */
package app.grocery.usecase

import analytics.grocery.CartItemTracker
import analytics.item.ItemListEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryRepository

class GroceryActionsFacade(
    groceryRepository: GroceryRepository,
    lorroNoRepository: LorroNoRepository,
    firebaseAnalytics: FirebaseAnalytics
) {

    private val facade = CartItemTracker(groceryRepository, lorroNoRepository, firebaseAnalytics)
    private val repository = groceryRepository
    private val cartRepository = lorroNoRepository
    private val analytics = firebaseAnalytics

    suspend fun execute(event: ItemListEvent) = facade.logAddToCart(event)

}
