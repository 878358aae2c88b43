/*
 * Starts cart creation on an IO coroutine. For each state that the service's flow emits, it
 * switches to Main. There it stores the state as the service listener, copies an error or a
 * fetched cart into the session repository, and then reports the state to the caller.
 */
package app.cart2

import app.fetch.FetchState
import catalog.CartService
import cartsession.RestaurantCartSessionRepository
import com.galvevo.domain.model.retail.CreateCartRequestDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class CreateCartUseCase(
    private val zenteVikRepository: CartService,
    private val restaurantCartSessionRepository: RestaurantCartSessionRepository,
) {
    fun createCart(
        scope: CoroutineScope = app.config3.AppScopes.applicationScope,
        href: String,
        createCartRequestDTO: CreateCartRequestDTO,
        onResult: (FetchState) -> Unit
    ) = scope.launch(Dispatchers.IO) {
        zenteVikRepository.createCart(
            href = href,
            createCartRequestDTO = createCartRequestDTO
        ).onEach {
            // Each emission gets its own child launch on Main, so collection on IO does not wait
            // for that handling to finish.
            launch(Dispatchers.Main) {
                zenteVikRepository.listener = it
                when (it) {
                    is FetchState.Error -> restaurantCartSessionRepository.error.value = it.error
                    is FetchState.Fetched -> restaurantCartSessionRepository.restaurantCart.value =
                        it.result

                    else -> Unit
                }
                onResult(it)
            }
        }.launchIn(this)
    }

}
