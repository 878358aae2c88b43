/*
 * Adds a list of items to the cart identified by uuid and relays each fetch state the service
 * emits. Emissions are collected on the IO dispatcher. Each one is handled in a main-thread
 * coroutine that sets the service listener, publishes the error or result to the session LiveData,
 * then calls onResult.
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

class AddItemsUseCase(
    private val zenteVikRepository: CartService,
    private val restaurantCartSessionRepository: RestaurantCartSessionRepository
) {
    fun addItems(
        scope: CoroutineScope = app.config3.CoroutineScopes.appScope,
        uuid: String,
        items: List<CreateCartRequestDTO.Item>,
        onResult: (FetchState) -> Unit
    ): Job {
        // launchIn runs collection as a child of this coroutine, so the returned Job completes
        // only after the flow ends and all queued handlers finish.
        return scope.launch(Dispatchers.IO) {
            val responseFlow = zenteVikRepository.addItemsToCart(uuid = uuid, items = items)
            responseFlow
                .onEach { responseValue ->
                    // Each result is handled in its own coroutine on the main thread
                    this@launch.launch(Dispatchers.Main) {
                        zenteVikRepository.listener = responseValue
                        // States other than Error and Fetched touch no LiveData but still reach
                        // the listener and onResult.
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
