/*
 * Drives an order review screen: it keeps one `OrderState` in a `StateFlow`, loads the order from
 * `RestaurantOrdersRepository`, and rewrites it for tips, payment type, instructions, wicodes and
 * restaurant coupons. Every order change goes through `updateCurrentOrder`, which merges the
 * change into the loaded order, stores it in the repository's map and database, and publishes a
 * new state. `loadOrder` has to run first, because most mutators return early while no order is
 * held. Loyalty validation is reported through `LiveData` fields, and one-off lookups hand their
 * results to caller callbacks.
 */
package com.galvevo.food.presentation.viewModels

import address.domain.FetchUserAddress
import addresses.SaveRecentAddressUseCase
import addresssession.GetAddressSessionUseCase
import app.analytics7.AnalyticsTracker
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.order.hasWicode
import com.galvevo.domain.model.order.isDelivery
import com.galvevo.domain.model.order.tip.DriverTipConfigDTO
import com.galvevo.domain.model.order_review.loyalty.LoyaltyResponseDTO
import com.galvevo.domain.model.order_review.loyalty.ValidateLoyaltyDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.restaurant_order.wicode
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.core.repositories.EventRepository
import com.galvevo.food.core.repositories.OrderReviewRepository
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import com.galvevo.food.presentation.orders.review.ApplyCouponState
import coupon.ApplyRestaurantCouponUseCase
import drivertip.DriverTipAction
import drivertip.TipState
import eventbus.GlobalEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import address.location.IsFarAwayLocationUseCase
import loyalty.GetLoyaltyIdUseCase
import loyalty.SaveLoyaltyIdUseCase
import orderreview.DriverTipInfo
import orderreview.OrderState
import resource.Resource
import restaurantcoupon.CouponState
import session.SessionManager
import app.domain.session.FetchUserByIdUseCase
import app.domain.session.GetSavedUserUseCase
import app.domain.session.LogoutUseCase
import kotlin.math.roundToInt

class OrderReviewViewModel(
    private val getMatchingSaveAddressUseCase: FetchUserAddress,
    private val saveRecentAddressUseCase: SaveRecentAddressUseCase,
    private val getAddressSessionUseCase: GetAddressSessionUseCase,
    private val isFarAwayLocationUseCase: IsFarAwayLocationUseCase,
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val logoutUseCase: LogoutUseCase,
    private val saveLoyaltyIdUseCase: SaveLoyaltyIdUseCase,
    private val getLoyaltyIdUseCase: GetLoyaltyIdUseCase,
    private val fetchUserByIdUseCase: FetchUserByIdUseCase,
    private val applyRestaurantCouponUseCase: ApplyRestaurantCouponUseCase,
) : ViewModel() {

    var items: List<*>? = null
    /**
     * Holds the order, tip info, coupon state and far-away flag. Each write replaces the whole
     * value through `copy`, so later writes in one call override earlier fields.
     */
    private val _orderState: MutableStateFlow<OrderState>
    val orderStateFlow: StateFlow<OrderState>
    /**
     * The loyalty fields are posted by `validateLoyalty` and `clearLoyaltyState`. `private set`
     * only fixes the holder reference; outside code can still change the value of a
     * `MutableLiveData`.
     */
    var loyaltyResponse = MutableLiveData(LoyaltyResponseDTO())
        private set
    var loyaltyLoading = MutableLiveData(false)
        private set
    var loyaltyError = MutableLiveData(false)
        private set
    var loyaltyErrorMessage = MutableLiveData("")
        private set
    var couponCode = MutableLiveData("")
        private set
    var couponProgramId = MutableLiveData("")
        private set
    var couponError = MutableLiveData<Resource<RestaurantOrderDTO>>()
        private set
    var wiCode = MutableLiveData("")
        private set
    var tipIndex = MutableLiveData(0)
        private set
    private val _addressSelected = MutableStateFlow(false)
    val addressSelectedFlow: StateFlow<Boolean> = _addressSelected.asStateFlow()
    var loyaltyJson = MutableLiveData(JsonObject())
        private set
    /**
     * Read once during construction, so later changes to the stored preference are not seen by
     * this instance.
     */
    private val driverTipConfig: DriverTipConfigDTO

    /**
     * The address is a copy taken at creation. `setCurrentAddress` changes only the session, not
     * this snapshot, so `loadOrder`'s far-away check uses the address present when the view model
     * was built.
     */
    init {
        driverTipConfig = loadDriverTipConfig()
        _orderState = MutableStateFlow(
            OrderState(
                address = getAddressSessionUseCase().currentAddress.value?.copy()
            )
        )
        orderStateFlow = _orderState.asStateFlow()
    }

    /**
     * Installs a newly loaded order. Delivery orders get a `Tip` entry that carries only the
     * config; all other orders, including null, get `None`.
     */
    private fun updateOrderStateWithOrder(order: RestaurantOrderDTO?) {
        val defaultTipValue = driverTipConfig.defaultTipValue
        val driverTipInfo = if (order?.isDelivery == true) {
            DriverTipInfo.Tip(
                config = driverTipConfig
            )
        } else {
            DriverTipInfo.None
        }
        
        // This must run before `applyTip` below, because `applyTip` reads `currentOrder()` and
        // returns without doing anything while it is null.
        _orderState.value = _orderState.value.copy(
            order = order,
            driverTipInfo = driverTipInfo
        )

        // Apply the configured default tip
        if (defaultTipValue != null && order?.isDelivery == true) {
            // Runs for delivery orders only, so non-delivery orders keep DriverTipInfo.None.
            applyTip(
                DriverTipAction.ApplyTip(
                    index = driverTipConfig.defaultTip,
                    tipValue = defaultTipValue
                )
            )
        }
    }

    private fun clearLoyaltyState() {
        loyaltyResponse.postValue(LoyaltyResponseDTO())
        loyaltyErrorMessage.postValue("")
    }

    /**
     * Parses the `driverTips` preference with Gson. A null parse result falls back to a
     * default-built config, while malformed JSON makes `fromJson` throw during `init`.
     */
    private fun loadDriverTipConfig(): DriverTipConfigDTO {
        val json = PreferenceManager
            .getDefaultSharedPreferences(MrDApp.appContext())
            .getString("driverTips", "")

        return Gson().fromJson(json, DriverTipConfigDTO::class.java) ?: DriverTipConfigDTO()
    }


    /**
     * Reads on the IO dispatcher and calls `onResult` on Main. If the scope is cancelled first,
     * the callback never runs.
     */
    fun loadLoyaltyId(programName: String, onResult: (String) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val loyaltyId = getLoyaltyIdUseCase.execute(programName)
            withContext(Dispatchers.Main) {
                onResult(loyaltyId)
            }
        }
    }

    fun matchSavedAddress(address: AddressDTO?, onResult: (AddressDTO?) -> Unit) {
        viewModelScope.launch {
            val saved = getMatchingSaveAddressUseCase.execute(address)
            onResult(saved)
        }
    }

    /**
     * Reads the three event values on IO, then calls back on Main. Note that the callback's
     * argument order (item, banner, cart) differs from the order they are read.
     */
    fun loadEventSources(
        context: Context,
        onResult: (itemMerchCampaignID: String?, bannerID: String?, cartSource: String?) -> Unit
    ) = viewModelScope.launch(Dispatchers.IO) {
        val banner = EventRepository.getInstance().getLastViewedBannerUUID(context)
        val cart = EventRepository.getInstance().getCartSource(context)
        val itemID = EventRepository.getInstance().getItemMerchCampaignID(context)

        withContext(Dispatchers.Main) {
            onResult(
                itemID,
                banner,
                cart
            )
        }
    }

    fun fetchSavedUser(callback: (UserDTO?) -> Unit) {
        viewModelScope.launch {
            val user = getSavedUserUseCase.execute()
            callback(user)
        }
    }

    /**
     * The order lookup is synchronous, so the state update and `onResult` both happen before the
     * far-away check starts. A missing address sets `isFarAway` to false without calling the use
     * case.
     */
    fun loadOrder(orderId: Int, onResult: (RestaurantOrderDTO?) -> Unit) {
        val order = RestaurantOrdersRepository.getInstance().getOrderById(orderId)
        updateOrderStateWithOrder(order)
        onResult(order)
        viewModelScope.launch {
            val address = orderStateFlow.value.address
            if (address == null) {
                updateFarAway(false)
            }
            address?.let {
                isFarAwayLocationUseCase.execute(it, 5L) { isFarAway, _, _ ->
                    updateFarAway(
                        isFarAway
                    )
                }
            }
        }
    }

    /**
     * Shifts the index past all preset positions. For example, with 3 preset tips, index 0 becomes
     * 4, so it can never equal a preset index from 0 to 2.
     */
    fun onTipIndexChanged(driverTipAction: DriverTipAction.ApplyTip) {
        val newIndex = driverTipAction.index + 1 + driverTipConfig.tips.size
        applyTip(
            DriverTipAction.ApplyTip(
                index = newIndex,
                tipValue = driverTipAction.tipValue
            )
        )
    }

    /**
     * Re-applies the current percent only if it matches a preset, using that preset's position.
     * With presets [10, 15, 20] and percent 15.0 the index is 1. `toInt` truncates, so 15.5 is
     * looked up as 15.
     */
    fun applyTipFromSelection() {
        val percent = getTipPercent() ?: return
        val index = driverTipConfig.tips
            .indexOf(percent.toInt())
            .takeIf { it > -1 } ?: return
        applyTip(DriverTipAction.ApplyTip(index = index, tipValue = percent.toInt()))
    }

    /**
     * Sets the driver tip to a percentage of the subtotal, rounded to cents. For example, subtotal
     * 23.45 at 15 gives 351.75, which rounds to 352, which becomes 3.52. Non-delivery orders are
     * stored unchanged but still receive a `Tip` entry.
     */
    fun applyTip(driverTipAction: DriverTipAction.ApplyTip) {
        val order = currentOrder() ?: return

        val oldTip = order.driverTip
        val tipValue = driverTipAction.tipValue

        val newTip = (order.totals.subtotal * tipValue).roundToInt() / 100f

        val updatedOrder = if (order.isDelivery) order.updateDriverTip(newTip)
        else order
        updateCurrentOrder(updatedOrder)

        // This runs after `updateCurrentOrder`, which set `tipState` to `Updated`. Here that value
        // is replaced by the comparison of the new tip against the previous one.
        _orderState.value = _orderState.value.copy(
            tipState = when {
                newTip < oldTip -> TipState.Decreased
                newTip > oldTip -> TipState.Increased
                else -> TipState.Unchanged
            },
            driverTipInfo = DriverTipInfo.Tip(
                index = driverTipAction.index,
                amount = (updatedOrder.totals.subtotal * tipValue).roundToInt() / 100f,
                percent = tipValue.toFloat(),
                config = driverTipConfig
            )
        )

        // Sends the order's existing wicode again for the updated order. Each reported state,
        // starting with `Loading`, is stored as `couponState`, and each one sets `tipState` to
        // `Reset`.
        if (updatedOrder.hasWicode && updatedOrder.wicode.isNotBlank()) {
            applyWiCode(
                wiCode = updatedOrder.wicode,
                onResponse = {
                    _orderState.value = _orderState.value.copy(couponState = it, tipState = TipState.Reset)
                }
            )
        }
    }

    /**
     * A null `paymentType` leaves the order untouched. If the order has no payment, the copied
     * order keeps a null payment.
     */
    fun setPaymentType(paymentType: String?) {
        val order = currentOrder() ?: return

        paymentType?.let {
            val updatedPayment = order.payment?.copy(paymentType = paymentType)
            val updatedOrder = order.copy(payment = updatedPayment)
            updateCurrentOrder(updatedOrder)
        }
    }

    /**
     * Follows the same wicode re-send as `applyTip`, so the coupon state reflects the new
     * restaurant tip.
     */
    fun setRestaurantTip(tipValue: Int) {
        val order = currentOrder() ?: return
        val updatedOrder = order.updateRestaurantTip(tipValue)
        updateCurrentOrder(updatedOrder)

        if (updatedOrder.hasWicode && updatedOrder.wicode.isNotBlank()) {
            applyWiCode(
                wiCode = updatedOrder.wicode,
                onResponse = {
                    _orderState.value = _orderState.value.copy(couponState = it, tipState = TipState.Reset)
                }
            )
        }
    }

    /**
     * Passes its own coroutine scope to the use case. Results other than success or failure are
     * ignored, and on success the analytics attributes are sent before `callback`.
     */
    fun observeUser(callback: (UserDTO?, ErrorResponseDTO?) -> Unit) =
        viewModelScope.launch(Dispatchers.IO) {
            fetchUserByIdUseCase.execute(this) { result ->
                if (result is Resource.ResourceSuccess) {
                    AnalyticsTracker.UserAttributes.sendUserAttributes(result.data)
                    callback(result.data, null)
                } else if (result is Resource.Failure) {
                    callback(null, result.error)
                }
            }
        }

    /**
     * Uses the same flow as `applyWiCode`, but with a blank code. Unlike `applyWiCode`, its error
     * state does not carry an `errorCode`.
     */
    fun applyEmptyWiCode(onResponse: (ApplyCouponState) -> Unit) {
        viewModelScope.launch {
            val order = currentOrder() ?: return@launch
            onResponse(ApplyCouponState.Loading)

            // Falls back from the order's customer to the saved user, and then to 0 when neither
            // has an id.
            val customerId = order.customer?.id ?: getSavedUserUseCase.execute()?.id ?: 0

            RestaurantOrdersRepository.getInstance().applyWiCode(
                wiCode = "",
                customerId = customerId,
                orderId = order.id
            ) { newOrder, error ->
                newOrder?.let {
                    this@OrderReviewViewModel.updateCurrentOrder(it)
                    onResponse(
                        ApplyCouponState.Success(
                            type = it.discounts?.wiCode?.type.orEmpty(),
                            value = it.totals.wiCodeValueApplied
                        )
                    )
                } ?: error?.let {
                    onResponse(
                        ApplyCouponState.Error(
                            title = it.error?.title.orEmpty(),
                            message = it.error?.friendlyMessage.orEmpty(),
                            exception = it.error?.developerMessage.orEmpty(),
                            status = it.error?.httpResponseCode ?: 0
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns the use case's `Job` so the caller can wait for or cancel the save.
     */
    fun saveLoyaltyId(programName: String, programId: String): Job {
        return saveLoyaltyIdUseCase.execute(viewModelScope, programName, programId)
    }

    /**
     * Does nothing while no order is loaded. The fresh timestamp makes each published state differ
     * from the last one, so the `StateFlow`, which drops values equal to the current one, still
     * emits even when the merged order is equal to the previous order.
     */
    fun updateCurrentOrder(order: RestaurantOrderDTO) {
        val current = currentOrder() ?: return
        val updatedOrder = current.updateAsNewOrder(order)

        RestaurantOrdersRepository.getInstance().orders[updatedOrder.id] = updatedOrder
        RestaurantOrdersRepository.getInstance().addOrderToDB(updatedOrder)

        _orderState.value = _orderState.value.copy(
            order = updatedOrder,
            timestamp = System.currentTimeMillis(),
            tipState = TipState.Updated
        )
    }

    private fun updateFarAway(isFarAway: Boolean) {
        _orderState.value = _orderState.value.copy(isFarAway = isFarAway)
    }

    fun updateSpecialInstructions(instructions: String) {
        val order = currentOrder() ?: return
        updateCurrentOrder(order.updateSpecialInstructions(instructions))
    }

    /**
     * Runs on the repository's callback rather than a coroutine; `postValue` can be called from
     * any thread. Response and message are cleared first, but `loyaltyError` keeps its old value
     * until a result arrives, and nothing is posted if both result and error are null.
     */
    fun validateLoyalty(loyaltyDetail: ValidateLoyaltyDTO) {
        val self = this
        self.clearLoyaltyState()
        OrderReviewRepository
            .getInstance()
            .validateLoyalty(loyaltyDetail) { result, error ->
                if (result != null) {
                    loyaltyResponse.postValue(result)
                    loyaltyError.postValue(false)
                } else if (error != null) {
                    loyaltyError.postValue(true)
                    loyaltyErrorMessage.postValue(error.error.friendlyMessage)
                    // Records the error's string form in Crashlytics as a non-fatal exception.
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                }
            }
    }

    /**
     * Emits `Loading` only when an order exists. On success it stores the returned order before
     * reporting `Applied`; a failure is reported as `Dialog` when the error requires a
     * precondition, and as `Error` otherwise.
     */
    fun applyRestaurantCoupon(
        couponCode: String,
        otp: String,
        programId: String?,
        onResponse: (CouponState) -> Unit
    ) {
        viewModelScope.launch {
            val order = currentOrder() ?: return@launch
            onResponse(CouponState.Loading)
            applyRestaurantCouponUseCase.execute(
                viewModelScope,
                order.id,
                couponCode,
                otp,
                programId
            ) { response ->
                if (response is Resource.ResourceSuccess) {
                    this@OrderReviewViewModel.updateCurrentOrder(response.data as RestaurantOrderDTO)
                    onResponse(CouponState.Applied(response.data as RestaurantOrderDTO))
                } else if (response is Resource.Failure) {
                    val errorResponse = response.error
                    val error = errorResponse.error

                    // Server dialog fields take priority over the error's own title and message.
                    // For example, a first try with no OTP that hits the precondition yields a
                    // `Dialog` with `isWrongOtp` false, and a retry with an OTP that fails again
                    // yields true.
                    if (error != null && error.isPreconditionRequired) {
                        val dialogData = errorResponse.dialog
                        onResponse(
                            CouponState.Dialog(
                                title = dialogData?.title ?: error.title.orEmpty(),
                                message = dialogData?.body ?: error.friendlyMessage.orEmpty(),
                                status = error.httpResponseCode,
                                errorCode = error.errorCode.orEmpty(),
                                isWrongOtp = otp.isNotEmpty(),
                                actions = dialogData?.actions ?: emptyList()
                            )
                        )
                    } else {
                        onResponse(
                            CouponState.Error(
                                title = error?.title.orEmpty(),
                                message = error?.friendlyMessage.orEmpty(),
                                status = error?.httpResponseCode ?: 0,
                                errorCode = error?.errorCode.orEmpty(),
                                isWrongOtp = otp.isNotEmpty()
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * If no order is loaded, the launch returns before `Loading`, so `onResponse` is never called.
     */
    fun applyWiCode(wiCode: String, onResponse: (ApplyCouponState) -> Unit) {
        viewModelScope.launch {
            val order = currentOrder() ?: return@launch
            onResponse(ApplyCouponState.Loading)

            val customerId = order.customer?.id ?: getSavedUserUseCase.execute()?.id ?: 0

            RestaurantOrdersRepository.getInstance().applyWiCode(
                wiCode = wiCode,
                customerId = customerId,
                orderId = order.id
            ) { newOrder, error ->
                newOrder?.let {
                    this@OrderReviewViewModel.updateCurrentOrder(it)
                    onResponse(
                        ApplyCouponState.Success(
                            type = it.discounts?.wiCode?.type.orEmpty(),
                            value = it.totals.wiCodeValueApplied
                        )
                    )
                } ?: error?.let {
                    onResponse(
                        ApplyCouponState.Error(
                            title = it.error?.title.orEmpty(),
                            message = it.error?.friendlyMessage.orEmpty(),
                            exception = it.error?.developerMessage.orEmpty(),
                            errorCode = it.error?.errorCode.orEmpty(),
                            status = it.error?.httpResponseCode ?: 0
                        )
                    )
                }
            }
        }
    }

    /**
     * Waits on the event bus for the session fetch, then subscribes. Each subscription callback
     * logs the user out within this view model's scope.
     */
    fun listenForSessionChanges() = viewModelScope.launch {
        GlobalEventBus.await { SessionManager.fetchSession() }
        GlobalEventBus.subscribe {
            logoutUseCase.logout(viewModelScope) {}
        }
    }

    /**
     * The saved user may be null and is passed to the use case as is.
     */
    fun saveRecentAddress(address: AddressDTO?) {
        viewModelScope.launch {
            val user = getSavedUserUseCase.execute()
            saveRecentAddressUseCase.execute(address, user)
        }
    }

    fun setAddressSelected(isSelected: Boolean) {
        _addressSelected.value = isSelected
    }

    /**
     * Updates only the shared session address; the address held in `orderStateFlow` is unaffected.
     */
    fun setCurrentAddress(address: AddressDTO?) {
        val addressSession = getAddressSessionUseCase()
        addressSession.currentAddress.value = address
    }

    /**
     * Null until `loadOrder` has found an order.
     */
    fun currentOrder(): RestaurantOrderDTO? {
        return _orderState.value.order
    }

    /**
     * Returns an empty string when the order or its wicode discount is absent. `getWicodeType`
     * follows the same rule.
     */
    fun getWicode(): String {
        return currentOrder()?.discounts?.wiCode?.code.orEmpty()
    }

    fun getCouponState(): ApplyCouponState? {
        return _orderState.value.couponState
    }

    fun getWicodeType(): String {
        return currentOrder()?.discounts?.wiCode?.type.orEmpty()
    }

    /**
     * Tip accessors return 0f or null when `driverTipInfo` is `None`, as for non-delivery orders
     * or before any order is loaded.
     */
    fun getTipAmount(): Float {
        return (_orderState.value.driverTipInfo as? DriverTipInfo.Tip)?.amount ?: 0f
    }

    fun getTipPercent(): Float? {
        return (_orderState.value.driverTipInfo as? DriverTipInfo.Tip)?.percent
    }

    fun getTipConfig(): DriverTipConfigDTO? {
        return (_orderState.value.driverTipInfo as? DriverTipInfo.Tip)?.config
    }

    fun getDriverTipInfo(): DriverTipInfo? {
        return _orderState.value.driverTipInfo
    }
}
