/*
 * Talks to the grocery order API through Retrofit and keeps one shared in-memory copy of the
 * user's grocery orders, published as LiveData for screens to observe. Each network method
 * enqueues a call and reports back through an onResult lambda, while successful order responses
 * are passed to saveOrder, which rewrites the tracking messages and then updates three views of
 * the same data: a LiveData per order id, a map of active orders with its count, and the order
 * history list sorted by creation date. Orders that are not yet complete are handed to the
 * injected polling use case, and the shared lastMadeCall field lets several methods drop results
 * from calls that a newer call has replaced. Failures become ErrorResponseDTO values and are
 * recorded with Crashlytics or, for payment types and tips, with the grocery analytics tracker.
 * The companion object holds the single instance, so every caller shares the same cache.
 */
package com.galvevo.food.core.repositories

import kotlinx.coroutines.Dispatchers

import android.content.SharedPreferences

import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager

import app.analytics7.AnalyticsTracker
import app.analytics7.GroceryAnalyticsTracker
import dagger.hilt.android.EntryPointAccessors
import app.di6.AppServices
import app.fetch.FetchState
import app.network2.ApiClientFactory

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.grocery.order.ContinueToPaymentRequestDTO
import com.galvevo.domain.model.grocery.order.DriverTipAndInstrRequestDTO
import com.galvevo.domain.model.grocery.order.EbucksRequestDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.grocery.order.GroceryPickingSlotValidityDTO
import com.galvevo.domain.model.grocery.order.OrderHistoryResponseDTO
import com.galvevo.domain.model.grocery.order.PaymentMethodsDTO
import com.galvevo.domain.model.grocery.order.PaymentTypeRequestDTO
import com.galvevo.domain.model.grocery.order.SmartShopperRequestDTO
import com.galvevo.domain.model.grocery.order.TipsDTO
import com.galvevo.domain.model.grocery.order.hasExpired
import com.galvevo.domain.model.order.createdDate
import com.galvevo.domain.model.order.isAwaitingFeedback
import com.galvevo.domain.model.order.isCancelled
import com.galvevo.domain.model.order.isDeliverySuccess
import com.galvevo.domain.model.order.isFailed
import com.galvevo.domain.model.order.isStatusComplete
import com.galvevo.domain.model.order.isTracking
import com.galvevo.domain.model.order.updatedDate
import com.galvevo.domain.model.order.message.TrackingMessageDTO
import com.galvevo.domain.model.order_review.review.ReviewPaymentDTO
import com.galvevo.domain.model.payment.OrderReviewAccountDTO
import com.galvevo.domain.model.payment.StitchPaymentAccountTokenDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.PushDisplayInfoDTO
import com.galvevo.food.core.datamodel.dto.order.grocery.WiCodeRequestDTO
import com.galvevo.food.core.mrDFoodApi.interfaces.ApiGroceryOrderInterface
import com.galvevo.food.core.notification.OrderNotification

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds its whole cache in memory only; apart from the expiry setting read from shared
 * preferences, nothing here is persisted, so the maps and lists start empty again in a new
 * process.
 */
class GroceryOrderRepository {
    /**
     * This class is built directly by its companion object rather than injected, so it pulls its
     * use cases from the Hilt application component; MrDApp.instance must already be set when the
     * companion first creates the instance.
     */
    private val diEntryPoint = EntryPointAccessors.fromApplication(MrDApp.instance.applicationContext, AppServices::class.java)
    /**
     * Called by both pollOrder overloads; the value its method returns is not used here.
     */
    private val pollGroceryOrderUseCase = diEntryPoint.getGroceryPollingIntervalCalculator()
    /**
     * Used only by fetchOrder, once a fetched order is complete or has expired.
     */
    private val stopPollGroceryOrderUseCase = diEntryPoint.getGroceryPollingRunner()
    private val fetchUserByIdUseCase = diEntryPoint.getFetchUserByIdUseCase()
    /**
     * The latest call started by applyWiCode, fetchOrder, setDeliveryInstructions, setDriverTip,
     * setEbucks, setPaymentType or setSmartShopper. Their callbacks compare their own call with
     * it, so when two of these run at once only the newer one may update the cache, and some of
     * its outcomes are not reported at all.
     */
    private var lastMadeCall: Call<GroceryOrderDTO>? = null
    /**
     * One LiveData per order id; saveOrder creates an entry once and afterwards only sets its
     * value, so an observer of an id keeps receiving updates. Only clearOrders empties it, and
     * getOrders hands out this same map.
     */
    private val orders: MutableMap<Int, MutableLiveData<GroceryOrderDTO>> = mutableMapOf()
    /**
     * Starts with a null value; saveOrder creates the map on first use, changes it in place and
     * then sets it again so observers are notified.
     */
    private val activeOrders: MutableLiveData<MutableMap<Int, GroceryOrderDTO>> = MutableLiveData()
    /**
     * Always set from the size of activeOrders right after that map changes.
     */
    private val activeOrderCount: MutableLiveData<Int> = MutableLiveData(0)
    /**
     * Written only by fetchOrder, and only when its call fails outright rather than returning an
     * HTTP error.
     */
    private val orderError: MutableLiveData<ErrorResponseDTO> = MutableLiveData()
    /**
     * Starts as an empty list rather than null because saveOrder merges into this list only while
     * it is non-null; once it becomes null, saves stop reaching the history until a successful
     * fetchOrderHistory sets it again.
     */
    private val orderHistoryResponse: MutableLiveData<List<GroceryOrderDTO>?> = MutableLiveData(emptyList())
    private val orderHistoryError: MutableLiveData<ErrorResponseDTO> = MutableLiveData()
    /**
     * Shared by continueToPayment and ensurePickingSlotValidity: each sets it when it fails and
     * clears it when it succeeds, so it shows whichever of the two finished last.
     */
    private val continueToPaymentError: MutableLiveData<ErrorResponseDTO> = MutableLiveData()
    /**
     * Read only for the active order expiry setting used by fetchOrder and saveOrder.
     */
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(
        MrDApp.instance.applicationContext
    )

    /**
     * A var so that changeApiRootUrl can replace it; calls created before a replacement still go
     * through the client they were created with.
     */
    private var apiInterface: ApiGroceryOrderInterface = ApiClientFactory().createApiClient(
        "https://api.shop.example/grocery/"
    ).create(ApiGroceryOrderInterface::class.java)

    companion object {
        // Created eagerly together with the companion object, so the constructor's dependency
        // lookups run on first access to getInstance.
        private val instance =
            GroceryOrderRepository()

        // Returns the same instance on every call, which is what lets every screen share one
        // cache.
        fun getInstance(): GroceryOrderRepository {
            return instance
        }
    }

    /**
     * Prepares an order's tracking messages for display. Only for a delivered order, the last
     * message is set to state 1 and an "Enjoy your order!" message in state 2 is appended; the
     * second pass then runs for every order. Example: a delivered order whose messages have states
     * 1, 1, 2 becomes 1, 1, 1, 2, and the second pass changes nothing because the new state 2
     * message is last. A null order returns null.
     */
    private fun handleOrderTrackingStates(order: GroceryOrderDTO?): GroceryOrderDTO? {
        val orderWithTrackingMessageStates = if (order != null && order.isDeliverySuccess) {
            val trackingMessages = order.trackingMessages.toMutableList()
            val lastMessage = trackingMessages.lastOrNull()

            // With no messages nothing is marked, but the closing message below is still appended.
            lastMessage?.let {
                val lastIndex = trackingMessages.indexOf(it)
                trackingMessages[lastIndex] = lastMessage.copy(state = 1)
            }

            // add enjoy your order message
            val updated = order.updatedDate?.time ?: 0L
            // Added after the former last message was set to state 1, so the appended message is
            // the only one still in state 2 before the second pass.
            trackingMessages.add(TrackingMessageDTO("Enjoy your order!", "", "", "food-delivered", state = 2, timeMillis = updated))
            val modifiedOrder = order.copy(trackingMessages = trackingMessages)

            // Started without waiting, on every save of a delivered order, so both landing caches
            // are reset in the background while this method returns at once.
            CoroutineScope(Dispatchers.IO).launch {
                RestaurantLandingRepository.instance.resetCache()
                ShopsLandingListRepository.instance.resetCache()
            }

            modifiedOrder
        } else {
            order
        }

        // Second pass over the messages: once the first message in state 2 is met, every later
        // message is forced to state 3, and originalState keeps the state it arrived with. For
        // example, states 1, 2, 0, 0 become 1, 2, 3, 3 with originalState 1, 2, 0, 0. Every
        // message is written back, so each one records the state it arrived with.
        return orderWithTrackingMessageStates?.trackingMessages?.toMutableList()?.let { messages ->
            var isFirstInProgressFound: Boolean = false
            // Works on a mutable copy, so the list of the incoming order object is left as it was
            // and the result is a new order copy.
            messages.forEachIndexed { index, trackingMessage ->

                var currentMessage = trackingMessage.copy(oldState = trackingMessage.state)

                if (isFirstInProgressFound) {
                    // every message after the first one in state 2 gets state 3
                    currentMessage = currentMessage.copy(state = 3)
                }
                messages[index] = currentMessage

                // The check runs after the message is written, so the first state 2 message keeps
                // state 2 and only the messages after it are changed.
                if (currentMessage.state == 2) {
                    isFirstInProgressFound = true
                }
            }

            orderWithTrackingMessageStates.copy(trackingMessages = messages)
        } ?: orderWithTrackingMessageStates
    }

    private fun pollOrder(order: GroceryOrderDTO) {
        // The first of promisedDeliveryAt and promisedEtaAt that is present is passed on; with
        // neither, an empty string is passed.
        val deliveryTime: String = order.deliveryInfo?.promisedDeliveryAt ?: order.deliveryInfo?.promisedEtaAt ?: ""
        // Started without waiting; the interval the use case returns is discarded here.
        CoroutineScope(Dispatchers.IO).launch {
            pollGroceryOrderUseCase.getGroceryPollingInterval(order.id, deliveryTime)
        }
    }

    /**
     * Used when only the id is known, as after a failed fetch, so the empty string stands in for
     * the delivery time.
     */
    private fun pollOrder(orderID: Int) {
        CoroutineScope(Dispatchers.IO).launch {
                pollGroceryOrderUseCase.getGroceryPollingInterval(orderID, "")
        }
    }

    /**
     * Applies a code to an order and caches the updated order. A successful response always
     * reaches onResult, but is saved only while this call is still lastMadeCall; a transport
     * failure is reported only if it is still the latest, while an HTTP error is always reported.
     */
    fun applyWiCode(wiCode: String, orderID: Int, onResult: (order: GroceryOrderDTO?, errorResponse: ErrorResponseDTO?) -> Unit) {
        val call = apiInterface.applyWiCode(orderID, WiCodeRequestDTO(wiCode))
        lastMadeCall = call

        call.enqueue(object : Callback<GroceryOrderDTO?> {
            override fun onFailure(call: Call<GroceryOrderDTO?>, t: Throwable) {
                // A failure of a call that a newer call has replaced is dropped, so onResult is
                // never invoked for it.
                if (lastMadeCall == call) {
                    val errorMessage =
                        MrDApp.instance.getString(R.string.unable_to_fetch_order_message)
                    val responseResult = ErrorResponseDTO(t, errorMessage)
                    FirebaseCrashlytics.getInstance()
                        .recordException(Throwable(responseResult.toString()))
                    onResult(null, responseResult)
                }
            }

            override fun onResponse(call: Call<GroceryOrderDTO?>, response: Response<GroceryOrderDTO?>) {
                if (response.isSuccessful && response.body() != null) {
                    if (lastMadeCall == call) {
                        // A replaced call must not overwrite the cache with an older state of the
                        // order.
                        response.body()?.let { saveOrder(it) }
                    }
                    onResult(response.body(), null)
                } else {
                    val errorMessage =
                        MrDApp.instance.getString(R.string.unable_to_fetch_order_message)
                    val responseResult = ErrorResponseDTO(response, errorMessage)
                    FirebaseCrashlytics.getInstance()
                        .recordException(Throwable(responseResult.toString()))
                    onResult(null, responseResult)
                }
            }
        })
    }

    /**
     * Every later request goes to the new root URL; the cached orders are kept.
     */
    fun changeApiRootUrl(url: String) {
        apiInterface = ApiClientFactory().createApiClient(
            url,
        ).create(ApiGroceryOrderInterface::class.java)
    }

    /**
     * Empties the cache, for example when the user changes. orderError and lastMadeCall keep their
     * values.
     */
    fun clearOrders() {
        orders.clear()

        // The map is cleared in place without setting the LiveData again, so observers of
        // activeOrders are not told; activeOrderCount below does notify and ends up as 0.
        activeOrders.value?.clear()
        // A null history stays null; otherwise it becomes an empty list.
        val listResponse = orderHistoryResponse.value?.toMutableList()?.apply { clear() }
        orderHistoryResponse.value = listResponse
        activeOrderCount.value = activeOrders.value?.size ?: 0

        orderHistoryError.value = null
        continueToPaymentError.value = null
    }

    /**
     * Moves an order to payment. With a Stitch token the request carries it as the payment
     * account; without one the payment field is null. This call is not stored in lastMadeCall, so
     * its result is always saved and reported.
     */
    fun continueToPayment(stitchTokenData: StitchPaymentAccountTokenDTO? = null, orderID: Int, onResult: (order: GroceryOrderDTO?, errorResponse: ErrorResponseDTO?) -> Unit) {
        val paymentReviewDTO = stitchTokenData?.let {
            ReviewPaymentDTO(account = OrderReviewAccountDTO(stitch = it))
        }

        val requestBody = ContinueToPaymentRequestDTO(payment = paymentReviewDTO)

        apiInterface.continueToPayment(orderID, requestBody).enqueue(object : Callback<GroceryOrderDTO> {
            override fun onFailure(call: Call<GroceryOrderDTO>, t: Throwable) {
                val errorResponse = ErrorResponseDTO("Unable to continue to payment", "We're unable to continue to payment. Please try again.", t)
                // The shared error LiveData is set before onResult, so observers and the callback
                // see the same error.
                continueToPaymentError.value = errorResponse
                onResult(null, errorResponse)

                FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
            }

            override fun onResponse(call: Call<GroceryOrderDTO?>, response: Response<GroceryOrderDTO?>) {
                if (response.isSuccessful && response.body() != null) {
                    response.body()?.let { order ->
                        saveOrder(order)

                        // A completed order is only cached, while any other order also starts
                        // polling.
                        if (!order.isStatusComplete) {
                            pollOrder(order)
                        }
                    }

                    // A success clears an error left by an earlier attempt here or in
                    // ensurePickingSlotValidity.
                    continueToPaymentError.value = null
                    onResult(response.body(), null)
                } else {
                    val errorResponse = ErrorResponseDTO(response, "Unable to continue to payment")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
                    continueToPaymentError.value = errorResponse
                    onResult(null, errorResponse)
                }
            }
        })
    }

    /**
     * Checks the order's picking slot without caching anything; its errors use the same payment
     * text and LiveData as continueToPayment.
     */
    fun ensurePickingSlotValidity(orderID: Int, onResult: (orderSlotValidityData: GroceryPickingSlotValidityDTO?, errorResponse: ErrorResponseDTO?) -> Unit) {
        apiInterface.ensurePickingSlotValidity(orderID).enqueue(object : Callback<GroceryPickingSlotValidityDTO> {
            override fun onFailure(call: Call<GroceryPickingSlotValidityDTO>, t: Throwable) {
                val errorResponse = ErrorResponseDTO("Unable to continue to payment", "We're unable to continue to payment. Please try again.", t)
                FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
                continueToPaymentError.value = errorResponse
                onResult(null, errorResponse)
            }

            override fun onResponse(call: Call<GroceryPickingSlotValidityDTO?>, response: Response<GroceryPickingSlotValidityDTO?>) {
                if (response.isSuccessful && response.body() != null) {
                    continueToPaymentError.value = null
                    onResult(response.body(), null)
                } else {
                    val errorResponse = ErrorResponseDTO(response, "Unable to continue to payment")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
                    continueToPaymentError.value = errorResponse
                    onResult(null, errorResponse)
                }
            }
        })
    }

    /**
     * Fetches one order for tracking, optionally with display info from a push message. The order
     * is cached, and then either polling continues and a notification may be shown, or, for a
     * complete or expired order, polling is handed to the runner. A response from a replaced call
     * is dropped entirely, with no onResult at all.
     */
    fun fetchOrder(orderID: Int, displayInfo: PushDisplayInfoDTO? = null, onResult: (order: GroceryOrderDTO?, errorResponse: ErrorResponseDTO?) -> Unit) {
        val call = apiInterface.getOrder(orderID)
        lastMadeCall = call

        call.enqueue(object : Callback<GroceryOrderDTO?> {
            override fun onFailure(call: Call<GroceryOrderDTO?>, t: Throwable) {
                // Polling by id is requested on every failure, even of a replaced call, so
                // tracking goes on when the network is down.
                pollOrder(orderID)

                if (lastMadeCall == call) {
                    val errorResponse = ErrorResponseDTO("Error fetching order", "We're unable to fetch your order right now. Please try again.", t)
                    orderError.value = errorResponse
                    FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
                    onResult(null, errorResponse)
                }
            }

            override fun onResponse(call: Call<GroceryOrderDTO?>, response: Response<GroceryOrderDTO?>) {
                // Checked before anything else, so a stale response neither touches the cache nor
                // reaches onResult.
                if (lastMadeCall == call) {
                    if (response.isSuccessful && response.body() != null) {
                        response.body()?.let { order ->
                            saveOrder(order)

                            // The default, 12 * 60 * 60 * 1000, is 43,200,000, that is twelve
                            // hours in milliseconds; any stored value is passed to hasExpired
                            // unchanged.
                            val orderExpiryTimeHours = preferences.getLong("active_order_expiry_time_hours", 12 * 60 * 60 * 1000L)
                            // Example: a cancelled order counts as complete, so its notification
                            // is shown and polling goes to the runner; an order still in progress
                            // and within the expiry time is polled again and may notify instead.
                            if (order.isStatusComplete || order.hasExpired(orderExpiryTimeHours)) {
                                if (order.isCancelled) {
                                    val trackingNotification = OrderNotification(MrDApp.instance, order)
                                    trackingNotification.notifyIfNeeded(displayInfo)
                                }

                                CoroutineScope(Dispatchers.IO).launch {
                                    stopPollGroceryOrderUseCase.runGroceryPolling(order.id)
                                }
                            } else {
                                pollOrder(order)

                                val trackingNotification = OrderNotification(MrDApp.instance, order)
                                trackingNotification.notifyIfNeeded(displayInfo)
                            }
                        }

                        onResult(response.body(), null)
                    } else {
                        // An HTTP error still requests polling by id; unlike a transport failure
                        // it does not set orderError.
                        pollOrder(orderID)

                        val errorResponse = ErrorResponseDTO(response, "Error fetching order: $orderID")
                        FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
                        onResult(null, errorResponse)
                    }
                }
            }
        })
    }

    /**
     * A plain lookup: the result is passed to onResult only, without caching, polling or touching
     * lastMadeCall.
     */
    fun fetchOrderById(orderID: Int, onResult: (order: GroceryOrderDTO?, errorResponse: ErrorResponseDTO?) -> Unit) {
        apiInterface.getOrder(orderID).enqueue(object : Callback<GroceryOrderDTO?> {
            override fun onFailure(call: Call<GroceryOrderDTO?>, t: Throwable) {
                val errorResponse = ErrorResponseDTO("Error fetching order", "We're unable to fetch your order right now. Please try again.", t)
                FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
                onResult(null, errorResponse)
            }

            override fun onResponse(call: Call<GroceryOrderDTO?>, response: Response<GroceryOrderDTO?>) {
                if (response.isSuccessful && response.body() != null) {
                    onResult(response.body(), null)
                } else {
                    val errorResponse = ErrorResponseDTO(response, "Error fetching order: $orderID")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
                    onResult(null, errorResponse)
                }
            }
        })
    }

    /**
     * Loads one page of the order history. The history LiveData is replaced by this page's items,
     * then each order is saved, which merges it back into that list, sorts it and tracks active
     * orders.
     */
    fun fetchOrderHistory(offset: Int, queryLimit: Int, onResult: (order: List<GroceryOrderDTO>?, errorResponse: ErrorResponseDTO?) -> Unit) {
        apiInterface.getOrderHistory(offset, queryLimit).enqueue(object : Callback<OrderHistoryResponseDTO> {
            override fun onFailure(call: Call<OrderHistoryResponseDTO>, t: Throwable) {
                val errorResponse = ErrorResponseDTO("Error fetching order history", "We're unable to fetch your order history right now. Please try again.", t)
                onResult(null, errorResponse)
                FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
            }

            override fun onResponse(call: Call<OrderHistoryResponseDTO>, response: Response<OrderHistoryResponseDTO?>) {
                // Only the status is checked, so a successful response with no body sets the
                // history to null and calls onResult(null, null).
                if (response.isSuccessful) {
                    orderHistoryResponse.value = response.body()?.items

                    // cache every order and keep polling the ones not yet complete
                    response.body()?.items?.let { items ->
                        items.toList().forEach { order ->
                            saveOrder(order)

                            if (!order.isStatusComplete) {
                                pollOrder(order)

                                val trackingNotification = OrderNotification(MrDApp.instance, order)
                                // No display info is passed here, unlike in fetchOrder.
                                trackingNotification.notifyIfNeeded()
                            }
                        }
                    }

                    // Returns the list after saveOrder merged and sorted it, not the raw page.
                    onResult(orderHistoryResponse.value, null)
                } else {
                    val errorResponse = ErrorResponseDTO(response, "Error fetching order history")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
                    onResult(null, errorResponse)
                }
            }
        })
    }

    /**
     * Returns the LiveData itself, so callers can set it too.
     */
    fun getActiveOrderCount(): MutableLiveData<Int> {
        return activeOrderCount
    }

    fun getActiveOrders(): MutableLiveData<MutableMap<Int, GroceryOrderDTO>> {
        return activeOrders
    }

    fun getContinueToPaymentError(): MutableLiveData<ErrorResponseDTO> {
        return continueToPaymentError
    }

    /**
     * Used with setLastMadeCall, so a caller can inspect or reset the guard shared by the guarded
     * methods.
     */
    fun getLastMadeCall(): Call<GroceryOrderDTO>? {
        return lastMadeCall
    }

    /**
     * Null when this order has not been saved since the last clearOrders.
     */
    fun getOrderById(id: Int): GroceryOrderDTO? {
        return orders[id]?.value
    }

    fun getOrderError(): MutableLiveData<ErrorResponseDTO> {
        return orderError
    }

    fun getOrderHistoryResponse(): MutableLiveData<List<GroceryOrderDTO>?> {
        return orderHistoryResponse
    }

    /**
     * Returns the live map, not a copy; changes made by callers change this cache.
     */
    fun getOrders(): MutableMap<Int, MutableLiveData<GroceryOrderDTO>> {
        return orders
    }

    /**
     * Fetches the available payment methods without caching them; errors go to the grocery
     * analytics tracker instead of Crashlytics.
     */
    fun getPaymentTypes(onResult: (metaData: PaymentMethodsDTO?, errorResponse: ErrorResponseDTO?) -> Unit) {
        apiInterface.getPaymentMethods().enqueue(object : Callback<PaymentMethodsDTO?> {
            override fun onFailure(call: Call<PaymentMethodsDTO?>, t: Throwable) {
                val responseResult = ErrorResponseDTO(t, "Error fetching payment types")
                GroceryAnalyticsTracker.instance.trackGrocerySearch(responseResult)

                onResult(null, responseResult)
            }

            override fun onResponse(call: Call<PaymentMethodsDTO?>, response: Response<PaymentMethodsDTO?>) {
                if (response.isSuccessful && response.body() != null) {
                    onResult(response.body(), null)
                } else {
                    val responseResult = ErrorResponseDTO(response, "Error fetching payment types")
                    GroceryAnalyticsTracker.instance.trackGrocerySearch(responseResult)

                    onResult(null, responseResult)
                }
            }
        })
    }

    /**
     * Same pattern as getPaymentTypes, for the driver tip options.
     */
    fun getTips(onResult: (metaData: TipsDTO?, errorResponse: ErrorResponseDTO?) -> Unit) {
        apiInterface.getTips().enqueue(object : Callback<TipsDTO?> {
            override fun onFailure(call: Call<TipsDTO?>, t: Throwable) {
                val responseResult = ErrorResponseDTO(t, "Error fetching tips")
                GroceryAnalyticsTracker.instance.trackGrocerySearch(responseResult)

                onResult(null, responseResult)
            }

            override fun onResponse(call: Call<TipsDTO?>, response: Response<TipsDTO?>) {
                if (response.isSuccessful && response.body() != null) {
                    onResult(response.body(), null)
                } else {
                    val responseResult = ErrorResponseDTO(response, "Error fetching tips")
                    GroceryAnalyticsTracker.instance.trackGrocerySearch(responseResult)

                    onResult(null, responseResult)
                }
            }
        })
    }

    /**
     * The single write path for orders: the order is first passed through
     * handleOrderTrackingStates, then it updates the per-id LiveData, the active order map and
     * count, and the history list. Callers call it from network callbacks, and LiveData only
     * allows its value to be set on the main thread.
     */
    fun saveOrder(order: GroceryOrderDTO) {
        val orderWithTrackingMessageStates = handleOrderTrackingStates(order)

        orderWithTrackingMessageStates?.let {
            // An existing LiveData is reused so that current observers of this id get the update.
            if (!orders.containsKey(it.id)) {
                orders[it.id] = MutableLiveData(it)
            } else {
                orders[it.id]?.value = it
            }

            // update active orders list
            val orderExpiryTimeHours = preferences.getLong("active_order_expiry_time_hours", 12 * 60 * 60 * 1000L) // default: 12hrs
            // Created on demand, since activeOrders starts with no value.
            if (activeOrders.value == null) {
                activeOrders.value = mutableMapOf()
            }
            activeOrders.value?.let { orders ->
                if ((!it.isTracking && !it.isAwaitingFeedback) || it.hasExpired(orderExpiryTimeHours)) {
                    orders.remove(it.id)
                } else {
                    orders[it.id] = it
                }
                // The same map object is set again only to notify observers.
                activeOrders.value = orders
            }
            activeOrderCount.value = activeOrders.value?.size ?: 0

            // update order history (if existing item, else add) and sorted by createdDate
            val listResponse = orderHistoryResponse.value?.toMutableList()
            // Index of the entry with the same id, or -1 when none matches or the history is null.
            val index =
                (listResponse?.indices)?.firstOrNull { i -> listResponse[i].id == it.id }
                    ?: -1
            if (index > -1) {
                listResponse?.set(index, it) // only update current item
            } else if (it.isAwaitingFeedback || it.isTracking || it.isFailed) {
                listResponse?.add(0, it) // prepend when new item
            }
            // The newest order comes first; an order prepended above may move down if its creation
            // date is older.
            listResponse?.sortByDescending(GroceryOrderDTO::createdDate)
            orderHistoryResponse.value = listResponse
        }
    }

    /**
     * Sends the same request to the same tip endpoint as setDriverTip; the two methods differ only
     * in their error messages.
     */
    fun setDeliveryInstructions(orderID: Int, driverTipAndInstrRequestDTO: DriverTipAndInstrRequestDTO, onResult: (order: GroceryOrderDTO?, errorResponse: ErrorResponseDTO?) -> Unit) {
        val call = apiInterface.setTip(orderID, driverTipAndInstrRequestDTO)
        lastMadeCall = call

        call.enqueue(object : Callback<GroceryOrderDTO?> {
            override fun onFailure(call: Call<GroceryOrderDTO?>, t: Throwable) {
                if (lastMadeCall == call) {
                    val errorResponse = ErrorResponseDTO("Error setting driver tip", "We're unable to set the driver tip right now. Please try again.", t)
                    FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
                    onResult(null, errorResponse)
                }
            }

            override fun onResponse(call: Call<GroceryOrderDTO?>, response: Response<GroceryOrderDTO?>) {
                if (response.isSuccessful && response.body() != null) {
                    if (lastMadeCall == call) {
                        response.body()?.let { saveOrder(it) }
                    }
                    onResult(response.body(), null)
                } else {
                    val errorResponse = ErrorResponseDTO(response, "Error setting driver tip")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
                    onResult(null, errorResponse)
                }
            }
        })
    }

    /**
     * Stores the call in lastMadeCall, so a newer guarded call stops this one from updating the
     * cache or reporting a transport failure.
     */
    fun setDriverTip(orderID: Int, driverTipAndInstrRequestDTO: DriverTipAndInstrRequestDTO, onResult: (order: GroceryOrderDTO?, errorResponse: ErrorResponseDTO?) -> Unit) {
        val call = apiInterface.setTip(orderID, driverTipAndInstrRequestDTO)
        lastMadeCall = call

        call.enqueue(object : Callback<GroceryOrderDTO?> {
            override fun onFailure(call: Call<GroceryOrderDTO?>, t: Throwable) {
                if (lastMadeCall == call) {
                    val errorResponse = ErrorResponseDTO("Error setting tip", "We're unable to set the driver tip right now. Please try again.", t)
                    FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
                    onResult(null, errorResponse)
                }
            }

            override fun onResponse(call: Call<GroceryOrderDTO?>, response: Response<GroceryOrderDTO?>) {
                if (response.isSuccessful && response.body() != null) {
                    if (lastMadeCall == call) {
                        response.body()?.let { saveOrder(it) }
                    }
                    onResult(response.body(), null)
                } else {
                    val errorResponse = ErrorResponseDTO(response, "Error setting tip")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
                    onResult(null, errorResponse)
                }
            }
        })
    }

    /**
     * Sends the ID number for the order and caches the updated order, using the same lastMadeCall
     * guard as the methods above.
     */
    fun setEbucks(orderID: Int, idNumber: String, onResult: (order: GroceryOrderDTO?, errorResponse: ErrorResponseDTO?) -> Unit) {
        val call = apiInterface.setEbucks(orderID, EbucksRequestDTO(idNumber))
        lastMadeCall = call

        call.enqueue(object : Callback<GroceryOrderDTO?> {
            override fun onFailure(call: Call<GroceryOrderDTO?>, t: Throwable) {
                if (lastMadeCall == call) {
                    val responseResult = ErrorResponseDTO(t, "Error setting ebucks ID number")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(responseResult.toString()))
                    onResult(null, responseResult)
                }
            }

            override fun onResponse(call: Call<GroceryOrderDTO?>, response: Response<GroceryOrderDTO?>) {
                if (response.isSuccessful && response.body() != null) {
                    if (lastMadeCall == call) {
                        response.body()?.let { saveOrder(it) }
                    }
                    onResult(response.body(), null)
                } else {
                    val responseResult = ErrorResponseDTO(response, "Error setting ebucks ID number")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(responseResult.toString()))
                    onResult(null, responseResult)
                }
            }
        })
    }

    /**
     * Setting null, or any other call, makes every pending guarded callback treat its own call as
     * replaced.
     */
    fun setLastMadeCall(lastMadeCall: Call<GroceryOrderDTO>?) {
        this.lastMadeCall = lastMadeCall
    }

    /**
     * Sets the chosen payment type and caches the returned order, guarded by lastMadeCall like the
     * other setters.
     */
    fun setPaymentType(orderID: Int, paymentTypeRequestDTO: PaymentTypeRequestDTO, onResult: (order: GroceryOrderDTO?, errorResponse: ErrorResponseDTO?) -> Unit) {
        val call = apiInterface.setPaymentType(orderID, paymentTypeRequestDTO)
        lastMadeCall = call

        call.enqueue(object : Callback<GroceryOrderDTO?> {
            override fun onFailure(call: Call<GroceryOrderDTO?>, t: Throwable) {
                if (lastMadeCall == call) {
                    val errorResponse = ErrorResponseDTO("Error setting payment type", "We're unable to set your selected payment type. Please try again.", t)
                    FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
                    onResult(null, errorResponse)
                }
            }

            override fun onResponse(call: Call<GroceryOrderDTO?>, response: Response<GroceryOrderDTO?>) {
                if (response.isSuccessful && response.body() != null) {
                    if (lastMadeCall == call) {
                        response.body()?.let { saveOrder(it) }
                    }
                    onResult(response.body(), null)
                } else {
                    val errorResponse = ErrorResponseDTO(response, "Error setting payment type")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(errorResponse.toString()))
                    onResult(null, errorResponse)
                }
            }
        })
    }

    /**
     * Like the other guarded setters, and on success it also refreshes the current user in the
     * background so analytics user attributes can be sent again.
     */
    fun setSmartShopper(orderID: Int, smartShopper: String, onResult: (order: GroceryOrderDTO?, errorResponse: ErrorResponseDTO?) -> Unit) {
        val call = apiInterface.setSmartShopper(orderID, SmartShopperRequestDTO(smartShopper))
        lastMadeCall = call

        call.enqueue(object : Callback<GroceryOrderDTO?> {
            override fun onFailure(call: Call<GroceryOrderDTO?>, t: Throwable) {
                if (lastMadeCall == call) {
                    val responseResult = ErrorResponseDTO(t, "Error setting smart shopper")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(responseResult.toString()))
                    onResult(null, responseResult)
                }
            }

            override fun onResponse(call: Call<GroceryOrderDTO?>, response: Response<GroceryOrderDTO?>) {
                if (response.isSuccessful && response.body() != null) {
                    if (lastMadeCall == call) {
                        response.body()?.let { saveOrder(it) }
                    }

                    // fetch latest user metadata (related to user properties in analytics)
                    CoroutineScope(Dispatchers.IO).launch {
                        // Only a Fetched result is used and its value is cast to a user before
                        // being sent; other states are ignored and onResult does not wait for
                        // this.
                        fetchUserByIdUseCase.execute(CoroutineScope(Dispatchers.IO)) { result ->
                            when (result) {
                                is FetchState.Fetched -> {
                                    AnalyticsTracker.UserAttributes.sendUserAttributes(result.result as com.galvevo.domain.model.user.UserDTO?)
                                }
                                else -> {
                                    // do nothing
                                }
                            }
                        }
                    }

                    onResult(response.body(), null)
                } else {
                    val responseResult = ErrorResponseDTO(response, "Error setting smart shopper")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(responseResult.toString()))
                    onResult(null, responseResult)
                }
            }
        })
    }

    /**
     * Not stored in lastMadeCall, so a successful response is always saved and reported.
     */
    fun updateAddress(orderID: Int, addressDTO: AddressDTO, onResult: (order: GroceryOrderDTO?, errorResponse: ErrorResponseDTO?) -> Unit) {
        // Addresses of these types are sent without their place id. Every other address is sent
        // unchanged.
        val mAddressDTO = if (
            addressDTO.addressType?.contains("_DELETE_ME_") == true ||
            addressDTO.addressType?.contains("recent") == true ||
            addressDTO.addressType?.contains("current_location") == true ||
            addressDTO.addressType?.contains("current_location_no_gps") == true) {
            addressDTO.copy(placeId = null)
        } else {
            addressDTO
        }

        // The possibly changed copy is sent; the caller's address object is left unchanged.
        apiInterface.updateCustomerAddress(orderID, mAddressDTO).enqueue(object : Callback<GroceryOrderDTO> {
            override fun onFailure(call: Call<GroceryOrderDTO>, t: Throwable) {
                val responseResult = ErrorResponseDTO(t, "Error updating address")
                FirebaseCrashlytics.getInstance().recordException(Throwable(responseResult.toString()))
                onResult(null, responseResult)
            }

            override fun onResponse(call: Call<GroceryOrderDTO>, response: Response<GroceryOrderDTO>) {
                if (response.isSuccessful && response.body() != null) {
                    response.body()?.let { saveOrder(it) }
                    onResult(response.body(), null)
                } else {
                    val responseResult = ErrorResponseDTO(response, "Error updating address")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(responseResult.toString()))
                    onResult(null, responseResult)
                }
            }
        })
    }
}
