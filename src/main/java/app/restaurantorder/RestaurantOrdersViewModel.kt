/*
 * Delivers a restaurant order to a caller's callback on the main thread, either once or on every
 * change. Both methods launch on viewModelScope with Dispatchers.IO and switch to Dispatchers.Main
 * before invoking onResult. They return the Job so the caller can cancel, and the work also stops
 * when the ViewModel is cleared.
 */
package app.restaurantorder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.order.flow.OrderFlowProvider
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RestaurantOrdersViewModel(
    private val streamRestaurantOrdersUseCase: OrderFlowProvider
) : ViewModel() {

    fun fetchOrderById(orderId: Int, onResult: (RestaurantOrderDTO?) -> Unit): Job =
        viewModelScope.launch(Dispatchers.IO) {
            // first() suspends until one value arrives and then stops collecting, so onResult runs
            // at most once; if the flow completes empty, first() throws instead.
            val dto = RestaurantOrdersRepository.instance.getOrderById(id = orderId).first()
            withContext(Dispatchers.Main) {
                onResult(dto)
            }
        }

    fun observeOrderById(orderId: Int, onResult: (RestaurantOrderDTO?) -> Unit): Job =
        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest cancels an unfinished main-thread delivery when a newer order arrives,
            // so a stale value is not handed over.
            streamRestaurantOrdersUseCase.observeOrder(id = orderId).collectLatest { dto ->
                withContext(Dispatchers.Main) { onResult(dto) }
            }
        }

}
