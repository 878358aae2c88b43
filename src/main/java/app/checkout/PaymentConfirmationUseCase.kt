/*
 * Confirms a payment for an order on the IO dispatcher. It looks up the current user and calls the
 * confirmation service. On a fetched result it saves the returned order and requests its delivery
 * polling interval, then passes each state to the callback. The returned Job owns the flow
 * collection.
 */
package app.checkout

import app.fetch.FetchState
import app.pribetra.DeliveryPollingIntervalCalculator
import app.payment.OrderTrackingService
import app.data.RestaurantOrderDataRepository
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import userdata.UserDataRepository
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.order.ConfirmPaymentDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class PaymentConfirmationUseCase(
    private val paymentApiRepository: OrderTrackingService,
    private val userDataRepository: UserDataRepository,
    private val restaurantOrderDataRepository: RestaurantOrderDataRepository,
    private val pollRestaurantOrderUseCase: DeliveryPollingIntervalCalculator,
) {

    fun confirmPayment(
        coroutineScope: CoroutineScope,
        orderId: Int,
        callback: (FetchState) -> Unit,
    ): Job {

        return coroutineScope.launch(Dispatchers.IO) {
            val user = userDataRepository.getUser()
            // With no stored user or a null id, the call stops after one Error. This callback runs
            // on the IO dispatcher, not Main.
            val userId = user?.id ?: kotlin.run {
                callback(
                    FetchState.Error(
                        ErrorResponseDTO(
                            Throwable("User not found")
                        )
                    )
                )
                return@launch
            }

            // launchIn(this) ties collection to the launched job, so cancelling the returned Job
            // stops it. The Main launches below belong to the caller's scope and are not cancelled
            // with it.
            paymentApiRepository.confirmPayment(userId, orderId, ConfirmPaymentDTO()).onEach {
                if (it is FetchState.Fetched) {
                    // The cast throws if a Fetched result is not a RestaurantOrderDTO. The order
                    // is saved as a one-element array before the callback sees the state.
                    restaurantOrderDataRepository.saveOrders(arrayOf(it.result as RestaurantOrderDTO), null)
                    pollRestaurantOrderUseCase.getDeliveryPollingInterval(orderId)
                }

                // Results are delivered on the main thread of the caller's scope
                coroutineScope.launch(Dispatchers.Main) {
                    callback(it)
                }
            }.launchIn(this)
        }
    }
}
