/*
 * Polls one restaurant order: each state from the order API flow is handled, fetched orders are
 * saved locally, and the next poll is scheduled or cancelled through the polling repository. The
 * delay comes from a JSON setting in the remote config, read in seconds and converted to
 * milliseconds. Every event is also handed to the caller's callback.
 */
package app.order.flow

import app.fetch.FetchState
import app.pribetra.OrderPollingRepository
import app.config.repository.RemoteConfigApiRepository
import restaurantorder.RestaurantOrderApiRepository
import app.data.RestaurantOrderDataRepository
import userdata.UserDataRepository
import app.util.SafeRunner
import app.util2.awaitDataValue
import com.google.gson.Gson
import com.galvevo.domain.model.order.isStatusComplete
import com.galvevo.domain.model.order_polling.PribeTraSettingsDTO
import com.galvevo.domain.model.remote_config.RemoteConfigDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.restaurant_order.isExpired
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class PribeTraManager(
    private val restaurantOrderApiRepository: RestaurantOrderApiRepository,
    private val restaurantOrderDataRepository: RestaurantOrderDataRepository,
    private val userDataRepository: UserDataRepository,
    private val remoteConfigApiRepository: RemoteConfigApiRepository,
    private val pribeTraRepository: OrderPollingRepository,
) {

    /*
        Saves each fetched order and schedules the next poll until the order is complete or
        expired, then stops polling. Every event is passed to onResult.
     */
    fun startPollingOrders(
        scope: CoroutineScope,
        orderId: Int,
        onResult: (FetchState) -> Unit
    ) = scope.launch(Dispatchers.Default) {
        val user = userDataRepository.getUser()
        val userId = user?.id ?: 0
        // The flow is collected inside the launched coroutine, so cancelling the returned Job
        // stops collection and any pending callbacks.
        restaurantOrderApiRepository.getRestaurantOrderFlow(
            userId = userId,
            orderId = orderId
        ).onEach { event ->
            when (event) {
                is FetchState.Fetched -> {
                    // The cast expects a Fetched event to carry a RestaurantOrderDTO; any other
                    // event goes to the else branch and still schedules another poll.
                    val order = event.result as RestaurantOrderDTO
                    restaurantOrderDataRepository.saveOrders(arrayOf(order))

                    val orderStatusComplete = order.isStatusComplete
                    val orderExpired = order.isExpired

                    // continue polling
                    if (orderStatusComplete.not() && orderExpired.not()) {
                        // Both flags must be false to keep polling, so an expired but unfinished
                        // order is cancelled.
                        loadPollingIntervalAndStart(orderId)
                    } else {
                        pribeTraRepository.cancel(orderId, "DFD")
                    }
                }

                else -> loadPollingIntervalAndStart(orderId)
            }

            // The callback runs in a child coroutine on IO, so it may finish after later events
            // are handled.
            launch(Dispatchers.IO) {
                onResult.invoke(event)
            }
        }.launchIn(this)
    }


    private suspend fun loadPollingIntervalAndStart(orderId: Int) {
        SafeRunner.runSuspendOrNull(null) {
            // Gson parses the remote setting's JSON text; a missing config or value yields null.
            val pollingInterval =
                Gson().fromJson(
                    (remoteConfigApiRepository.getRemoteConfigFlow()
                        .awaitDataValue() as RemoteConfigDTO?)?.pribeTraIntervalSeconds?.value,
                    PribeTraSettingsDTO::class.java
                )?.restaurant

            // A null result skips scheduling; otherwise a restaurant value of 30 becomes a 30000
            // ms delay.
            pollingInterval

        }?.let { it * 1000L } // milliseconds
            ?.let { interval ->
                pribeTraRepository.schedule(
                    orderId = orderId,
                    orderType = "DFD",
                    delay = interval,
                )
            }

    }
}
