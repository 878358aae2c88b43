/*
 * Redeems a code for a restaurant order. Inside the caller's scope it reads the current user's id,
 * waits for the order, then collects the redeem flow and passes each state to the callback on the
 * main thread. The collection is a child of the returned Job, so cancelling that Job also stops
 * delivery.
 */
package restaurant.wicode

import coupon.CouponAndWiCodeApiRepository
import app.fetch.FetchState
import app.util2.awaitSuccessValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.data.RestaurantOrderDataRepository
import app.flow.Outcome
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import userdata.UserDataRepository

class RestaurantWiCodeRedeemer(
    private val couponAndWiCodeApiRepository: CouponAndWiCodeApiRepository,
    private val userDataRepository: UserDataRepository,
    private val restaurantOrderDataRepository: RestaurantOrderDataRepository
) {

    fun redeemWiCode(scope: CoroutineScope, wiCode: String, orderId: Int, onResult: (FetchState) -> Unit): Job =
        scope.launch {
            // A missing user falls back to id 0 rather than stopping the redemption.
            val userId = userDataRepository.getUser()?.id ?: 0
            // If no order value comes back, the let block is skipped and onResult is never called.
            val order = restaurantOrderDataRepository.getOrder(orderId).map { it as Outcome<*> }.awaitSuccessValue() as RestaurantOrderDTO?

            order?.let {
                couponAndWiCodeApiRepository.redeem(wiCode, userId, orderId, order)
                    .onEach {
                        // Results are delivered on the main thread
                        launch(Dispatchers.Main) {
                            onResult(it)
                        }
                    }.launchIn(this)
            }
        }
}
