/*
 * Polls a user's restaurant orders, merges each fetched order with its locally stored rating
 * state, writes it to the local store, and schedules or cancels a per-order job depending on the
 * order's status. observeUserOrders collects the fetch flow; each item of a Fetched result passes
 * through enrichOrderWithRating, then updateOrders, then schedulePribeTra or stopPribeTra.
 * Scheduling reads a JSON setting from remote config on every call and converts it from seconds to
 * milliseconds. Every fetch state, fetched or not, is also passed to the caller's callback.
 */
package app.order.flow

import app.fetch.FetchState
import app.flow.Outcome
import app.pribetra.PribeTraRepository
import restaurantorder.RestaurantOrderApiRepository
import app.data.RestaurantOrderDataRepository
import app.config.repository.RemoteConfigApiRepository
import userdata.UserDataRepository
import app.util.SafeRunner
import app.util2.awaitDataValue
import com.google.gson.Gson
import com.galvevo.domain.model.order.orderId
import com.galvevo.domain.model.order.isStatusComplete
import com.galvevo.domain.model.order.list.OrderListDTO
import com.galvevo.domain.model.order_polling.PribeTraSettingsDTO
import com.galvevo.domain.model.remote_config.RemoteConfigDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderWithLocalState
import com.galvevo.domain.model.restaurant_order.isExpired
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class RestaurantPribeTraUseCase(
    private val restaurantOrderApiRepository: RestaurantOrderApiRepository,
    private val restaurantOrderDataRepository: RestaurantOrderDataRepository,
    private val userDataRepository: UserDataRepository,
    private val remoteConfigApiRepository: RemoteConfigApiRepository,
    private val pribeTraRepository: PribeTraRepository,
) {

    fun observeUserOrders(
        scope: CoroutineScope,
        pollingIntervalMillis: Int,
        onOrdersFetched: (FetchState) -> Unit
    ): Job {
        // The collection is launched into this coroutine with launchIn(this), so cancelling the
        // returned Job stops polling and any pending callbacks.
        return scope.launch(context = Dispatchers.Default) {
            val user = userDataRepository.getUser()
            // When there is no user, polling still starts, with id 0.
            val userId = user?.id ?: 0
            restaurantOrderApiRepository.fetchOrders(
                userId,
                pollingIntervalMillis
            ).onEach { ordersFetch ->
                if (ordersFetch is FetchState.Fetched) {
                    // A Fetched result is treated as carrying an OrderListDTO.
                    with(ordersFetch.result as OrderListDTO) {
                        // Items are handled one at a time and each step suspends, so the callback
                        // for a fetch is launched only after every order in it has been stored and
                        // scheduled.
                        items.forEach { order ->
                            val orderWithLocalState = enrichOrderWithRating(order)
                            // The store receives the enriched order, so a rating kept only locally
                            // is written back instead of being replaced by the remote null.
                            restaurantOrderDataRepository.updateOrders(
                                orders = arrayOf(orderWithLocalState.order),
                                dismissed = orderWithLocalState.orderRatingDismissed,
                            )
                            with(order) {
                                // An order that is complete or expired gets a cancel on every poll
                                // it appears in, not just the first.
                                if (!isStatusComplete && !isExpired) {
                                    schedulePribeTra(id)
                                } else {
                                    stopPribeTra(id)
                                }
                            }
                        }
                    }
                }

                // Runs the callback in a child coroutine on IO so a slow callback does not hold up
                // collecting the next fetch.
                launch(Dispatchers.IO) {
                    onOrdersFetched(ordersFetch)
                }

            }.launchIn(this)
        }
    }

    private suspend fun loadPollingIntervalMillis(): Long? {
        return SafeRunner.runSuspendOrNull {
            (remoteConfigApiRepository.remoteConfigFlow().awaitDataValue() as RemoteConfigDTO?)?.let { remoteConfig ->
                val pribeTraSettings = Gson().fromJson(
                    remoteConfig.pribeTraIntervalSeconds.value,
                    PribeTraSettingsDTO::class.java,
                )
                // The result is null when config has no data or has no restaurant entry; for
                // example, a restaurant value of 30 gives 30 * 1000 = 30000 milliseconds.
                pribeTraSettings?.restaurant?.let { restaurantPollingInterval ->
                    restaurantPollingInterval * 1000
                }
            }
        }
    }

    private suspend fun enrichOrderWithRating(orderDTO: RestaurantOrderDTO): RestaurantOrderWithLocalState {
        // Suspends until the local store has been read, skipping any other outcomes; an order not
        // stored yet (the store ends on a Failure) comes through as is.
        return restaurantOrderDataRepository
            .observeOrder(orderDTO.orderId)
            .filterIsInstance<Outcome.Success<RestaurantOrderWithLocalState?>>()
            .map { it.result }
            .firstOrNull()
            .let { orderWithState ->
                // Keep the locally stored rating when the remote order has none
                val order = orderWithState?.order?.ratings?.let { orderRatings ->
                    if (orderDTO.ratings == null) {
                        orderDTO.copy(ratings = orderRatings)
                    } else {
                        // When both the remote and the stored order have ratings, the remote ones
                        // win.
                        orderDTO
                    }
                } ?: orderDTO
                // The dismissed flag comes only from the local store and is null for an order not
                // stored yet.
                RestaurantOrderWithLocalState(
                    order = order,
                    orderRatingDismissed = orderWithState?.orderRatingDismissed
                )
            }
    }

    private suspend fun schedulePribeTra(orderId: Int) {
        // When no interval can be loaded, nothing is scheduled and any existing job is left as it
        // is.
        loadPollingIntervalMillis()?.let { pollingInterval ->
            pribeTraRepository.schedule(
                orderId = orderId,
                orderType = "DFD",
                delay = pollingInterval
            )
        }
    }

    private suspend fun stopPribeTra(orderId: Int) {
        // Passes the same orderId and order type that schedulePribeTra uses.
        pribeTraRepository.cancel(
            orderId = orderId,
            orderType = "DFD"
        )
    }

}
