/*
 * Collects a restaurant's donation programme states in the given scope and passes each FetchState
 * to onResult on that scope's dispatcher. Cancelling the returned Job stops the collection.
 */
package app.orderreview.payment

import app.fetch.FetchState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import restaurantorder.RestaurantOrderApiRepository

class RestaurantOrderLoader(private val restaurantOrderApiRepository: RestaurantOrderApiRepository) {

    fun loadRestaurantOrders(
        scope: CoroutineScope,
        restaurantId: Int,
        onResult: (FetchState) -> Unit
    ): Job {
        return restaurantOrderApiRepository.fetchDonationProgrammes(restaurantId)
            .onEach { onResult(it) }
            .launchIn(scope)
    }
}
