/*
 * Removes the item at a given index from a cart and relays each resulting fetch state. The delete
 * href has its {uuid} placeholder filled, and the service call's flow is collected on the IO
 * dispatcher. Each emission is handled on the main thread: the listener is set first, then the
 * session error or result LiveData, then onResult is called.
 */
package app.cart2

import app.fetch.FetchState
import cartsession.RestaurantCartSessionRepository
import catalog.CartService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class RemoveCartItemUseCase(
    private val zenteVikRepository: CartService,
    private val restaurantCartSessionRepository: RestaurantCartSessionRepository
) {
    fun removeItem(
        scope: CoroutineScope = app.config3.CoroutineScopes.appScope,
        href: String,
        uuid: String,
        itemIndex: Int,
        onResult: (FetchState) -> Unit
    ): Job {
        return scope.launch(Dispatchers.IO) {
            // With href "carts/{uuid}/items" and uuid "abc", the request goes to
            // "carts/abc/items". itemIndex is passed through as given.
            val responseFlow = zenteVikRepository.removeItemFromCart(
                itemDeleteHref = href.replace("{uuid}", uuid),
                index = itemIndex
            )
            responseFlow
                .onEach { responseValue ->
                    // Each result is handled in its own coroutine on the main thread
                    this@launch.launch(Dispatchers.Main) {
                        // Setting the listener first means it already holds this state when
                        // LiveData observers and onResult run.
                        zenteVikRepository.listener = responseValue
                        when (responseValue) {
                            is FetchState.Error -> {
                                restaurantCartSessionRepository.errorLiveData.value =
                                    responseValue.error
                            }
                            is FetchState.Fetched -> {
                                restaurantCartSessionRepository.resultLiveData.value =
                                    responseValue.result
                            }
                            else -> {}
                        }
                        onResult(responseValue)
                    }
                }.launchIn(this@launch)
        }
    }
}
