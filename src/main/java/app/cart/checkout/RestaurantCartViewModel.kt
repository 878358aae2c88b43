/*
 * Backs a restaurant cart screen. Cart changes such as quantity, removal, delivery type, clearing
 * and checkout are forwarded to the shared RestaurantCartRepository singleton, and the screen
 * observes that repository's cart response, error and updating holders through this class. Payment
 * setup starts in checkGooglePayReadiness, which asks the Google Pay client whether it can pay.
 * Every branch then goes through fetchPaymentMethodsForOrder and dispatchResult, which turn a
 * FetchState into a (result, error) callback. Nudge analytics look up the saved user before
 * logging, and observeCartState copies a reloading cart stream into resultFlow.
 */
package app.cart.checkout

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics11.CalmeZoTracker
import app.cart.nudge.CalmeZoUiState
import app.checkout.PaymentMethodsFetcher
import app.domain.session.GetSavedUserUseCase
import app.domain.session.IsSignedInUseCase
import app.fetch.FetchState
import app.model2.GooglePayDataRequestBuilder
import app.remoteconfig.CardTypeFlowFactory
import app.util2.isGooglePlayServicesAvailable
import analytics.events3.AnalyticsEvent
import cart2.CartReloader
import calmezo.CalmeZoMapper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartItemDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.RestaurantDTO
import com.galvevo.food.core.repositories.EventRepository
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * preferences is read once during construction and is not kept as a field.
 */
class RestaurantCartViewModel(
    private val isSignedInUseCase: IsSignedInUseCase,
    private val getPaymentMethodsForFoodShopsOrderUseCase: PaymentMethodsFetcher,
    private val convertCalmeZoDtoToUiStateUseCase: CalmeZoMapper,
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val fetchRestaurantCartUseCase: CartReloader,
    private val getGooglePaySupportedCardTypesUseCase: CardTypeFlowFactory,
    preferences: SharedPreferences
) : ViewModel() {

    private val eventDispatcher = CalmeZoTracker()

    /**
     * These holders are taken from the repository singleton at construction, so this view model
     * shares cart data with every other user of that repository.
     */
    private val cartResponse = RestaurantCartRepository.getInstance().cartResponse
    private val cartError = RestaurantCartRepository.getInstance().cartError
    private val cartUpdating = RestaurantCartRepository.getInstance().cartUpdating
    /**
     * Read once, so later writes to this key are not seen by an existing instance. A missing key
     * gives false.
     */
    private val exclusionNotesEnabled: Boolean = preferences.getBoolean("showExclusionNotes", false)

    /**
     * Starts as Loading, and only observeCartState writes to it. Collectors therefore see Loading
     * until the reload stream emits.
     */
    private val mutableResultFlow: MutableStateFlow<FetchState> = MutableStateFlow(FetchState.Loading)
    private val resultFlow: StateFlow<FetchState> = mutableResultFlow.asStateFlow()

    fun getShop2(shopId: Int): RestaurantDTO? {
        return ShopsLandingListRepository.instance.getShop(shopId)
    }

    fun isExclusionNotesEnabled(): Boolean = exclusionNotesEnabled

    /**
     * The callback is never called if there is no cart response, the cart has no restaurant, or
     * context is null. When it is called, it receives the last cart vertical and the restaurant
     * id.
     */
    fun fetchLastCartSource(context: Context?, callback: (String?, Int) -> Unit) {
        viewModelScope.launch {
            // Read when the coroutine runs, not when this method is called.
            val cartRsp = cartResponse.value
            val restaurantId = cartRsp?.restaurant?.id

            restaurantId?.let { id ->
                context?.let { ctx ->
                    val result = EventRepository.instance.getLastCartVertical(ctx)
                    callback(result, id)
                }
            }
        }
    }

    fun incrementItemQuantity2(
        item: CartItemDTO,
        index: Int,
        callback: () -> Unit
    ) {
        RestaurantCartRepository.getInstance().incrementItemQuantity(item, index, callback)
    }

    /**
     * The sign-in check runs on the IO dispatcher and the callback is switched to Main. The
     * returned Job lets the caller cancel before the callback fires.
     */
    fun checkIsSignedIn(callback: (Boolean) -> Unit): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val signedIn = isSignedInUseCase()
            withContext(Dispatchers.Main) {
                callback(signedIn)
            }
        }
    }

    fun checkGooglePayReadiness(
        context: Context,
        order: RestaurantOrderDTO,
        callback: (Any?, ErrorResponseDTO?) -> Unit
    ) {
        // Without Play Services, Google Pay is skipped and payment methods are fetched with both
        // flags false.
        if (isGooglePlayServicesAvailable(context)) {
            viewModelScope.launch {
                val googlePayRequestBuilder =
                    GooglePayDataRequestBuilder(context, getGooglePaySupportedCardTypesUseCase)
                val allowedPaymentMethodsSafely =
                    googlePayRequestBuilder.buildAllowedPaymentMethodsSafely()

                // A null value means no readiness request can be built. The fetch still goes
                // ahead, and card presence falls back to its default of false.
                if (allowedPaymentMethodsSafely != null) {
                    val request = IsReadyToPayRequest.fromJson(allowedPaymentMethodsSafely.toString())
                    val client = googlePayRequestBuilder.createPaymentsClient()
                    // The try only covers exceptions thrown while starting the call. Failures
                    // reported later by the task go to the failure listener, and both routes fall
                    // back to false flags so the payment methods still load.
                    try {
                        val task = client.isReadyToPay(request)
                        // The readiness result is used both as availability and as card presence
                        task.addOnSuccessListener { isGPayAvailable: Boolean ->
                            fetchPaymentMethodsForOrder(
                                order.id, isGPayAvailable, isGPayAvailable, callback
                            )
                        }.addOnFailureListener { exception: Exception? ->
                            SentryLogcatAdapter.e(
                                "Payment Error",
                                "Google Pay unavailable - user canceled or API not available",
                                exception
                            )
                            fetchPaymentMethodsForOrder(order.id, false, false, callback)
                        }
                    } catch (exception: Exception) {
                        // Synchronous failures are reported to Crashlytics. Asynchronous failures
                        // are logged through Sentry instead.
                        FirebaseCrashlytics.getInstance()
                            .recordException(exception)
                        fetchPaymentMethodsForOrder(order.id, false, false, callback)
                    }
                } else {
                    fetchPaymentMethodsForOrder(order.id, false, callback = callback)
                }
            }
        } else {
            fetchPaymentMethodsForOrder(order.id, false, callback = callback)
        }
    }

    /**
     * viewModelScope is passed so the fetch is cancelled together with this view model. The
     * fetcher's FetchState result is routed through dispatchResult.
     */
    private fun fetchPaymentMethodsForOrder(
        orderId: Int,
        gPayAvailable: Boolean,
        isGPayCardPresent: Boolean = false,
        callback: (Any?, ErrorResponseDTO?) -> Unit
    ) {

        getPaymentMethodsForFoodShopsOrderUseCase.fetchPaymentMethods(
            viewModelScope,
            orderId,
            gPayAvailable,
            isGPayCardPresent
        ) { result ->
            dispatchResult(callback, result)
        }
    }

    /**
     * Only Fetched and Error reach the callback, so a Loading or any other state produces no call
     * at all. Fetched gives (result, null) and Error gives (null, error).
     */
    private fun dispatchResult(callback: (Any?, ErrorResponseDTO?) -> Unit, result: FetchState) {
        if (result is FetchState.Fetched) {
            val response = result.result
            callback(response, null)
        } else if (result is FetchState.Error) {
            val error = result.error as ErrorResponseDTO?
            callback(null, error)
        }
    }

    // ## Cart Nudge function section ## //

    fun emitCalmeZoEvent(calmeZoEvent: AnalyticsEvent) {
        eventDispatcher.logCalmeZo(calmeZoEvent)
    }

    /**
     * No event is sent when there is no saved user. The user lookup is suspended inside
     * viewModelScope, so clearing the view model drops the event.
     */
    fun sendSelectNudgeEvent(scenario: String) {
        viewModelScope.launch {
            val savedUser = getSavedUserUseCase()
            savedUser?.let { user ->
                emitCalmeZoEvent(
                    AnalyticsEvent.TappedCalmeZoEvent(
                        userId = user.id,
                        scenario = scenario
                    )
                )
            }
        }
    }

    /**
     * Uses the same saved-user lookup as sendSelectNudgeEvent, but the event logged is the viewed
     * variant.
     */
    fun sendDeselectNudgeEvent(scenario: String) {
        viewModelScope.launch {
            val savedUser = getSavedUserUseCase()
            savedUser?.let { user ->
                emitCalmeZoEvent(
                    AnalyticsEvent.ViewedCalmeZoEvent(
                        userId = user.id,
                        scenario = scenario
                    )
                )
            }
        }
    }

    fun removeItem2(
        index: Int,
        callback: () -> Unit
    ) {
        RestaurantCartRepository.getInstance().removeItem(index, callback)
    }

    fun setDeliveryType2(
        type: String,
        callback: () -> Unit
    ) {
        RestaurantCartRepository.getInstance().setDeliveryType(type, callback)
    }

    /**
     * Checkout and its (result, error) callback are handled entirely by the repository.
     */
    fun checkout3(callback: (Any?, ErrorResponseDTO?) -> Unit) {
        RestaurantCartRepository.getInstance().checkout(callback)
    }

    fun clearCart2(
        callback: () -> Unit
    ) {
        RestaurantCartRepository.getInstance().clearCart(callback)
    }

    fun clearCartError() {
        // Posting null clears the error for every observer of the shared repository holder, not
        // just this screen.
        RestaurantCartRepository.getInstance().cartError.postValue(null)
    }

    fun decrementItemQuantity2(
        item: CartItemDTO,
        index: Int,
        callback: () -> Unit
    ) {
        RestaurantCartRepository.getInstance().decrementItemQuantity(item, index, callback)
    }

    /**
     * Each call launches a new collector writing to the same flow, so this should be called once
     * per view model. collectLatest cancels an emit still in progress when a newer cart state
     * arrives.
     */
    fun observeCartState() {
        viewModelScope.launch {
            fetchRestaurantCartUseCase.reloadCart().collectLatest {
                mutableResultFlow.emit(it)
            }
        }
    }

    fun getCartError2() = cartError

    fun loadCartMenu(callback: (Any?) -> Unit) {
        RestaurantCartRepository.getInstance().getCartMenu(callback)
    }

    /**
     * Returns null when there is no cart response or the response carries no nudge. The mapping
     * runs again on every call and is not cached.
     */
    fun getCalmeZo(): CalmeZoUiState? {
        return cartResponse.value?.nudge?.let { nudge -> convertCalmeZoDtoToUiStateUseCase.map(nudge) }
    }

    fun getCartResponse2() = cartResponse

    /**
     * Suspends until the repository reads the cart source for the given context.
     */
    suspend fun getCartSource2(context: Context) =
        EventRepository.instance.getCartSource(context)

    /**
     * Read-only view of mutableResultFlow, fed only by observeCartState.
     */
    fun getResultFlow() = resultFlow

    fun getCartUpdating2() = cartUpdating

    /**
     * Read from the repository on each call, so it reflects the latest setDeliveryType2 once the
     * repository has applied it.
     */
    fun getDeliveryType2(): String? = RestaurantCartRepository.getInstance().getDeliveryType()

    /**
     * Looks up a restaurant by id in the landing repository, separately from the shop lookup in
     * getShop2.
     */
    fun getRestaurant2(restaurantId: Int) =
        RestaurantLandingRepository.instance.getRestaurant(restaurantId)
}
