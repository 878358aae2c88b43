/*
 * Sends a rating for an order in a coroutine on the IO dispatcher, using the current user's id, or
 * 0 when no user is stored. Each FetchState from the ratings API reaches the callback on the main
 * thread. A Fetched state first has its result saved as the updated order.
 */
package app.rating.prompt

import app.rating.data.RatingsApiRepository
import app.data.RestaurantOrderDataRepository
import userdata.UserDataRepository
import app.fetch.FetchState
import com.galvevo.domain.model.ratings.RatingSubmitDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RatingSubmitter(
    private val ratingsApiRepository: RatingsApiRepository,
    private val userDataRepository: UserDataRepository,
    private val restaurantOrderDataRepository: RestaurantOrderDataRepository,
) {

    fun submitRating(
        scope: CoroutineScope,
        orderId: Int,
        rating: RatingSubmitDTO,
        onResult: (FetchState) -> Unit
    ): Job {
        return scope.launch(Dispatchers.IO) {
            val user = userDataRepository.getUser()
            // launchIn(this) makes collection a child of the launched job, so cancelling the
            // returned Job also stops the API flow.
            ratingsApiRepository.submitRating(
                orderId,
                user?.id ?: 0,
                rating
            ).let { it ->
                it
                    .onEach {
                        if (it is FetchState.Fetched) {
                            // The save comes before the callback, so stored data already holds the
                            // returned order when the caller sees Fetched.
                            restaurantOrderDataRepository.saveOrders(arrayOf(it.result as RestaurantOrderDTO))
                        }
                        withContext(Dispatchers.Main) { onResult(it) }
                    }.launchIn(this)
            }
        }
    }
}
