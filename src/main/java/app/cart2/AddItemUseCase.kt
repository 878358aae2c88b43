/*
 * Adds one item to a cart through the cart service and relays each fetch state the service emits.
 * The request and flow collection run on the IO dispatcher. Each emission is then handled on the
 * main thread, which sets the service listener, updates the session error or result LiveData, and
 * calls onResult, in that order.
 */
package app.cart2

import app.fetch.FetchState
import cartsession.RestaurantCartSessionRepository
import catalog.CartService
import com.galvevo.domain.model.retail.CreateCartRequestDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import orderstatus.HttpMethod

class AddItemUseCase(
    private val zenteVikRepository: CartService,
    private val restaurantCartSessionRepository: RestaurantCartSessionRepository
) {
    fun addItem(
        scope: CoroutineScope = app.config3.CoroutineScopes.appScope,
        method: HttpMethod,
        href: String,
        uuid: String,
        itemDTO: CreateCartRequestDTO.Item,
        onResult: (FetchState) -> Unit
    ): Job {
        // The returned Job parents both the flow collection and every main-thread handler, so
        // cancelling it stops both.
        return scope.launch(Dispatchers.IO) {
            // Every {uuid} in href is replaced, so "carts/{uuid}/items" with uuid "abc" becomes
            // "carts/abc/items". An href without the placeholder passes through unchanged.
            val responseFlow = zenteVikRepository.addSingleItemToCart(
                method = method,
                cartLineItemList = href.replace("{uuid}", uuid),
                item = itemDTO
            )
            responseFlow
                .onEach { responseValue ->
                // Each result is handled in its own coroutine on the main thread
                this@launch.launch(Dispatchers.Main) {
                    zenteVikRepository.listener = responseValue
                    when (responseValue) {
                        is FetchState.Error -> {
                            // LiveData's value setter must run on the main thread, which is why
                            // this block is dispatched to Main.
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
