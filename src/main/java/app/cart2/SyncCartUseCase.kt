/*
 * Brings the cart in line with the service after an optional delay. If the service listener holds
 * no state, or holds a fetched cart without a uuid, it creates a cart from the session cart and
 * records each emitted state. While a load is in progress, it forwards the service's dataSource
 * flow instead. Otherwise it reports the stored state. Every result reaches onResult on the Main
 * dispatcher.
 */
package app.cart2

import app.fetch.FetchState
import catalog.CartService
import cartsession.RestaurantCartSessionRepository
import com.galvevo.domain.model.restaurant_cart.RestaurantCartDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class SyncCartUseCase(
    private val zenteVikRepository: CartService,
    private val restaurantCartSessionRepository: RestaurantCartSessionRepository,
) {
    fun syncCart(
        scope: CoroutineScope = app.config3.AppScopes.applicationScope,
        href: String,
        onResult: (FetchState) -> Unit
    ) = scope.launch(Dispatchers.IO) {
        // Zero or negative values skip the wait; a value of 500 waits 500 milliseconds.
        if (zenteVikRepository.localDataSource.value > 0L) {
            delay(zenteVikRepository.localDataSource.value)
        }
        // listenerState is read after this wait, so a change made during the delay is seen
        // by this sync.
        val listenerState =zenteVikRepository.listener
        // No usable cart yet: create one from the session cart
        if (listenerState == null || (listenerState is FetchState.Fetched && (listenerState.result as RestaurantCartDTO).uuid == null)) {
            val session = restaurantCartSessionRepository.restaurantCart.value
            zenteVikRepository.createRestaurantCart(
                href = href,
                restaurantCart = session as RestaurantCartDTO?
            ).onEach {
                // withContext suspends collection until the Main handling finishes, so emissions
                // are handled one at a time.
                withContext(Dispatchers.Main) {
                    onResult(it)
                    when (it) {
                        is FetchState.Error -> restaurantCartSessionRepository.error.value = it.error
                        is FetchState.Fetched ->
                            restaurantCartSessionRepository.restaurantCart.value =
                                it.result

                        else -> Unit
                    }
                    zenteVikRepository.listener = it
                }
            }.launchIn(this)

        } else {
            when (listenerState) {
                FetchState.Loading -> {
                    // When dataSource is null, nothing is collected and onResult is never called
                    // for this sync.
                    zenteVikRepository.dataSource?.onEach {
                        withContext(Dispatchers.Main) {
                            onResult(it)
                        }
                    }
                        ?.launchIn(this)
                }
                else -> withContext(Dispatchers.Main) { onResult(listenerState) }
            }
        }
    }
}
