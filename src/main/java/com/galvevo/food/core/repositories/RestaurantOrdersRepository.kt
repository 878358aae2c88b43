/*
 * Holds the app's restaurant orders in one shared instance. It loads order history and tip-code
 * results through Retrofit callbacks, and it reads and saves orders through use cases taken from
 * the service locator. It also starts polling of single orders, and that polling drives order and
 * rating notifications. refreshOrders fills the in-memory orders map, then republishes completed
 * orders on completedOrderFlow and may set rateableOrderFlow, which the landing page reads and
 * clears. Coroutine methods launch on new Main or IO scopes that are not tied to any lifecycle, so
 * their work runs until it ends or the returned Job is cancelled.
 */
package com.galvevo.food.core.repositories

import app.analytics7.AnalyticsTracker
import app.di6.AppServices
import app.di8.ServiceLocator
import androidx.lifecycle.MutableLiveData
import app.fetch.FetchState
import app.network2.ApiClientFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.order.customerId
import com.galvevo.domain.model.order.driverTip
import com.galvevo.domain.model.order.isCollect
import com.galvevo.domain.model.order.isCompletedSuccessfully
import com.galvevo.domain.model.order.restaurantTip
import com.galvevo.domain.model.order.list.OrderListDTO
import com.galvevo.domain.model.ratings.RatingSubmitDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.restaurant_order.isRated
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.PushDisplayInfoDTO
import com.galvevo.food.core.datamodel.dto.order.OrderApplyWiCodeDTO
import com.galvevo.food.core.notification.OrderNotification
import com.galvevo.food.core.notification.RatingNotification
import com.galvevo.food.facades.UserFacade
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import order.ActiveRestaurantOrder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class RestaurantOrdersRepository {
    /**
     * Resolved when the object is built, which happens when the companion creates instance, so
     * MrDApp.getInstance() must already return the running application by then.
     */
    private val diEntryPoint: AppServices = ServiceLocator.get(MrDApp.getInstance().applicationContext, AppServices::class.java)

    /**
     * Polls a single order by id. performRatingRequest and refreshActiveOrder both use it, scoped
     * to the coroutine each of them launches.
     */
    private val refreshRestaurantOrderUseCase = diEntryPoint.getPribeTraManager()
    /**
     * Backs getAllOrders and getOrderById. The same provider also backs getActiveOrders through
     * getActiveRestaurantOrdersUseCase.
     */
    private val getRestaurantOrdersUseCase = diEntryPoint.getRestaurantOrderCacheUseCase()
    private val streamRestaurantOrdersUseCase = diEntryPoint.getOrderFlowProvider()
    private val getActiveRestaurantOrdersUseCase = diEntryPoint.getRestaurantOrderCacheUseCase()
    private val streamActiveRestaurantOrdersUseCase = diEntryPoint.getRestaurantOrderFlowProvider()
    private val saveRestaurantOrderUseCase = diEntryPoint.getRestaurantOrderSaver()
    private val submitRestaurantRatingUseCase = diEntryPoint.getRatingSubmitter()
    private val getSavedUserUseCase = diEntryPoint.getGetSavedUserUseCase()
    private val isSignedInUseCase = diEntryPoint.getIsSignedInUseCase()
    /**
     * Its fetchOrder result is compared with true in performRatingRequest, so a null result counts
     * as not dismissed.
     */
    private val getOrderRatingDismissedUseCase = diEntryPoint.getOrderFetcher()

    public companion object {
        // Built once when the companion is first used. applyWiCode and performRatingRequest read
        // orders through it rather than through this.
        public val instance: RestaurantOrdersRepository = RestaurantOrdersRepository()
    }

    /**
     * The orders of the last history pages fetched by refreshOrders, by id, newest first.
     */
    public val orders: LinkedHashMap<Int, RestaurantOrderDTO> = linkedMapOf()

    /**
     * The restaurant orders being tracked in this app run, by id. Logout cancels their
     * notifications and clears the map.
     */
    public val activeRestaurantOrders: HashMap<Int, MutableLiveData<ActiveRestaurantOrder?>> = hashMapOf()

    /**
     * The completed orders among [orders], sent again after each history page refreshOrders
     * fetches. The last list is replayed to new collectors.
     */
    public val completedOrderFlow: MutableSharedFlow<List<Any>> = MutableSharedFlow(replay = 1)

    /**
     * Each read calls getActiveOrders, so it returns whatever flow the use case exposes at that
     * moment.
     */
    public val activeOrders: Flow<List<RestaurantOrderDTO>>
        get() = getActiveOrders()

    /**
     * Set once the landing page has shown a rating prompt in this app run, so it is shown only once.
     */
    public var isRatingShown: Boolean = false

    /**
     * The newest completed order that is not rated yet, found by refreshOrders when asked to look
     * for one. The landing page collects it and sets it back to null once it has asked for the rating.
     */
    private val rateableOrderFlow = MutableStateFlow<RestaurantOrderDTO?>(null)

    /**
     * Returned as the mutable flow so that a collector can set it back to null after showing the
     * prompt.
     */
    public fun getRateableOrderFlow(): MutableStateFlow<RestaurantOrderDTO?> = rateableOrderFlow

    /**
     * Fetches the signed-in user's latest [limit] restaurant orders (newest first) and caches them.
     * With [checkRating], the newest completed and unrated order among them is offered through
     * getRateableOrderFlow.
     */
    public fun refreshOrders(limit: Int, checkRating: Boolean = false, onResult: (orders: OrderListDTO?, error: ErrorResponseDTO?) -> Unit) {
        // The user id is read from UserFacade at call time, and limit is passed to the server as
        // is.
        ApiClientFactory.apiInterface.fetchOrderHistory(UserFacade.getInstance().userId, limit)
            .enqueue(object : Callback<OrderListDTO> {
                // Network or conversion failure. The error is logged as text to Crashlytics, and
                // orders and both flows are left untouched.
                override fun onFailure(call: Call<OrderListDTO>, t: Throwable) {
                    val formattedError = ErrorResponseDTO(t, "Error loading order history")
                    FirebaseCrashlytics.getInstance().log(formattedError.toString())
                    onResult(null, formattedError)
                }

                override fun onResponse(call: Call<OrderListDTO>, response: Response<OrderListDTO>) {
                    if (response.isSuccessful) {
                        // A missing body is treated as an empty page, so no entries change but
                        // completedOrderFlow is still re-emitted.
                        val items = response.body()?.items.orEmpty()
                        // Entries are only added or replaced, never removed, so the map grows
                        // across calls. A re-fetched id keeps its earlier position and gets the
                        // new data, while new ids are appended at the end.
                        items.forEach { orders[it.id] = it }
                        // Filters the whole accumulated map, not just this page. For example, two
                        // completed orders cached earlier plus one completed order in this page
                        // emit a list of three.
                        completedOrderFlow.tryEmit(orders.values.filter { it.isCompletedSuccessfully })
                        if (checkRating) {
                            // Picks the first match in the order the server returned. If none
                            // matches, the previous rateable value stays as it was.
                            items.firstOrNull { it.isCompletedSuccessfully && !it.isRated }?.let {
                                rateableOrderFlow.value = it
                            }
                        }
                        // The caller gets the raw body, which may be null here, with a null error.
                        onResult(response.body(), null)
                    } else {
                        // A non-2xx response becomes an error built from the response and is
                        // logged the same way as a failure.
                        val formattedError = ErrorResponseDTO(response, "Error loading order history")
                        FirebaseCrashlytics.getInstance().log(formattedError.toString())
                        onResult(null, formattedError)
                    }
                }
            })
    }

    /**
     * Sends a code for an order together with the tips currently stored for it. The returned Job
     * can cancel the work while it is still waiting on the cached order, but not once the request
     * has been enqueued.
     */
    public fun applyWiCode(wiCode: String, customerId: Int, orderId: Int, onResult: (result: RestaurantOrderDTO?, error: ErrorResponseDTO?) -> Unit): Job =
        CoroutineScope(Dispatchers.Main).launch {
            val codeInput = OrderApplyWiCodeDTO(wiCode)
            // Suspends until the cache flow for this id emits for the first time. If it never
            // emits, no request is sent and onResult is never called.
            val order = instance.getOrderById(orderId).first()

            // The stored restaurant and driver tips go into the request so the server gets them
            // together with the code.
            codeInput.setRestaurant(order.restaurantTip)
            codeInput.setDelivery(order.driverTip)

            // customerId comes from the caller and is not checked against the cached order.
            ApiClientFactory.apiInterface.applyWiCode(customerId, orderId, codeInput)
                .enqueue(object : Callback<RestaurantOrderDTO> {
                    override fun onFailure(call: Call<RestaurantOrderDTO>, t: Throwable) {
                        // The user sees the generic string resource, while Crashlytics records the
                        // developer message as a non-fatal exception after the callback has run.
                        val formattedError = ErrorResponseDTO(t, MrDApp.getInstance().getString(R.string.something_went_wrong))
                        onResult(null, formattedError)
                        FirebaseCrashlytics.getInstance().recordException(Throwable(formattedError.error?.developerMessage))
                    }

                    override fun onResponse(
                        call: Call<RestaurantOrderDTO>,
                        response: Response<RestaurantOrderDTO>
                    ) {
                        // The updated order is only handed back. Nothing here writes it to the
                        // cache, so a caller that wants it stored must call saveOrder.
                        if (response.isSuccessful) {
                            onResult(
                                response.body(),
                                null
                            )
                        } else {
                            val formattedError = ErrorResponseDTO(response, MrDApp.getInstance().getString(R.string.something_went_wrong))
                            onResult(null, formattedError)
                            FirebaseCrashlytics.getInstance().recordException(Throwable(formattedError.error?.developerMessage))
                        }
                    }
                })
        }

    /**
     * The JvmName keeps this method's JVM name apart from getActiveOrders, the getter generated
     * for the activeOrders property.
     */
    @JvmName("getActiveOrderList") public fun getActiveOrders():Flow<List<RestaurantOrderDTO>> = getActiveRestaurantOrdersUseCase.observeOrders

    public fun getAllOrders():Flow<List<RestaurantOrderDTO>> = getRestaurantOrdersUseCase.observeAll

    public fun getOrderById(id:Int):Flow<RestaurantOrderDTO?> = getRestaurantOrdersUseCase.observeOrder(id)

    /**
     * Starts polling an order to show or cancel its rating prompt. No Job is returned, so the
     * polling can only end through the use case itself.
     */
    public fun performRatingRequest(orderId:Int) {
        CoroutineScope(Dispatchers.Main).launch {
            val isSignedIn = isSignedInUseCase.execute()
            val user = getSavedUserUseCase.execute()

            // With no saved user the id falls back to 0, which the order's customerId must then
            // equal.
            val userId = user?.id ?: 0

            val order = instance.getOrderById(id = orderId).first()
            // Read once before polling starts, so a dismissal made later does not affect results
            // that are already being polled.
            val ratingPromptDismissedForOrder = getOrderRatingDismissedUseCase.fetchOrder(orderId)

            // All four checks must pass. Otherwise nothing is polled and no notification is
            // touched.
            if(isSignedIn && order.customerId == userId && !order.isRated && (ratingPromptDismissedForOrder != true)) {

                /**
                 * Start fetching updates to the order.
                 */
                refreshRestaurantOrderUseCase.startPollingOrders(scope = this, orderId = orderId) { result ->
                    if(result is FetchState.Fetched) {
                        val newOrder = result.result as RestaurantOrderDTO

                        // Each fetched update shows the prompt again for the fresh order or
                        // cancels the notification for this id, for example once the order comes
                        // back rated.
                        if(!newOrder.isRated && (ratingPromptDismissedForOrder != true)) {
                            RatingNotification.forOrder(MrDApp.getInstance(), newOrder).showRatingPrompt()
                        } else {
                            RatingNotification.forOrderId(MrDApp.getInstance(), orderId).cancel()
                        }
                    }
                }

            }
        }
    }

    /**
     * For each fetched poll result, sets an analytics attribute, resets both landing caches,
     * updates the order notification and, for completed orders, schedules alarms. Other fetch
     * states are ignored.
     */
    public fun refreshActiveOrder(orderId: Int, displayInfo: PushDisplayInfoDTO? = null): Job =
        CoroutineScope(Dispatchers.Main).launch {
            refreshRestaurantOrderUseCase.startPollingOrders(this, orderId) { result ->

                if (result is FetchState.Fetched) {
                    val order = result.result as RestaurantOrderDTO

                    AnalyticsTracker.setAttribute("last_order_status", order.status)

                    // Launched separately so the poll callback carries on without waiting for the
                    // cache resets.
                    CoroutineScope(Dispatchers.Main).launch {
                        RestaurantLandingRepository.instance.resetCache()
                        ShopsLandingListRepository.instance.resetCache()
                    }

                    // The same displayInfo is passed with every poll result of this call.
                    OrderNotification(context = MrDApp.getInstance(), order = order).notifyIfNeeded(displayInfo)
                    if (order.isCompletedSuccessfully) {
                        RatingNotification.scheduleRatingAlarm(MrDApp.getInstance(), order)

                        //Show collection notification for collection orders
                        if(order.isCollect) {
                            OrderNotification.scheduleAlarms(MrDApp.getInstance(), order)
                        }
                    }
                }
            }
        }

    /**
     * Fire-and-forget on IO. A null order is ignored, and the caller cannot tell when the write
     * has finished.
     */
    public fun saveOrder(order: RestaurantOrderDTO?) {
        CoroutineScope(Dispatchers.IO).launch {
            order?.let { orderToSave -> saveRestaurantOrderUseCase.saveOrders(orderToSave) }
        }
    }

    /**
     * Runs in the caller's coroutine, so code after it sees the order already saved. A null order
     * does nothing.
     */
    public suspend fun saveOrderSynchronously(order: RestaurantOrderDTO?) {
        order?.let { orderToSave -> saveRestaurantOrderUseCase.saveOrders(orderToSave) }
    }

    /**
     * Comes from a different provider than getActiveOrders, which reads the cache use case.
     */
    public fun streamActiveOrders(): Flow<List<RestaurantOrderDTO>> = streamActiveRestaurantOrdersUseCase.getRestaurantOrderFlow()

    public fun streamAllOrders():Flow<List<RestaurantOrderDTO>> = streamRestaurantOrdersUseCase.observeOrders()

    public fun streamOrderById(id:Int): Flow<RestaurantOrderDTO?> = streamRestaurantOrdersUseCase.observeOrder(id = id)

    /**
     * Forwards a Fetched state as the result and an Error state as the error. Any other state
     * produces no callback.
     */
    public fun submitRating(orderId: Int, rating: RatingSubmitDTO, onResult: (result: RestaurantOrderDTO?, error: ErrorResponseDTO?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            submitRestaurantRatingUseCase.submitRating(this, orderId, rating)  { fetchState ->
                if(fetchState is FetchState.Fetched) {
                    onResult(fetchState.result as RestaurantOrderDTO?, null)
                } else if(fetchState is FetchState.Error) {
                    onResult(null, fetchState.error as ErrorResponseDTO?)
                }
            }
        }
    }
}
