/*
 * Exposes the locally stored restaurant orders as a stream of plain lists.
 */
package app.order.flow

import app.flow.Outcome
import app.data.RestaurantOrderDataRepository
import app.util2.successValueOrNull
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

class RestaurantOrderFlowProvider(
    private val restaurantOrderDataRepository: RestaurantOrderDataRepository
) {

    fun getRestaurantOrderFlow(): Flow<List<RestaurantOrderDTO>> {
        // Non-success outcomes are dropped, not emitted, and a success holding null becomes an
        // empty list.
        return restaurantOrderDataRepository
            .getRestaurantOrdersFlow()
            .filter { outcome -> outcome is Outcome.Success }
            .map { each -> each.successValueOrNull() as List<RestaurantOrderDTO>? ?: listOf() }
    }
}
