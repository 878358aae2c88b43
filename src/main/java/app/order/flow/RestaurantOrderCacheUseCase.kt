package app.order.flow

import app.data.RestaurantOrderDataRepository
import app.flow.Outcome
import app.util2.successValueOrNull
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * Gives access to the locally cached restaurant orders held by the data repository. Only
 * successful reads are passed on; a success with no value gives an empty list or null.
 */
class RestaurantOrderCacheUseCase(
    private val restaurantOrderDataRepository: RestaurantOrderDataRepository
) {
    val observeOrders: Flow<List<RestaurantOrderDTO>> get() = restaurantOrderDataRepository.streamActiveOrders().toList()

    val observeAll: Flow<List<RestaurantOrderDTO>> get() = restaurantOrderDataRepository.getOrders().toList()

    fun observeOrder(id: Int): Flow<RestaurantOrderDTO?> = restaurantOrderDataRepository.getOrder(id)
        .filter { it is Outcome.Success<*> }
        .map { (it as Outcome<*>).successValueOrNull() as RestaurantOrderDTO? }

    private fun Flow<Any?>.toList(): Flow<List<RestaurantOrderDTO>> = filter { it is Outcome.Success<*> }
        .map { (it as Outcome<*>).successValueOrNull() as List<RestaurantOrderDTO>? ?: emptyList() }
}
