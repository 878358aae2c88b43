/*
 * Backs a grocery order review screen by keeping the screen's state in a MutableStateFlow of
 * OrderViewState and reading it through a replaceable orderFlow. loadOrder rebuilds orderFlow by
 * combining that state with the repository's LiveData for the chosen order, so writes always go to
 * orderStateFlow while reads only reflect the loaded order once the combined flow has produced its
 * first value. Driver tips move through a cycle recorded as DriverTipSelection and TipUiAction
 * values: load the presets, select one, debounce, then update the server. Address, payment,
 * saved-card, eBucks, instruction, smart-shopper, WiCode and coupon changes are forwarded to
 * repository singletons or use cases, and their results come back through callbacks.
 */
package com.galvevo.food.ui.order_review.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.domain.session.GetSavedUserUseCase
import app.domain.session.IsSignedInUseCase
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.domain.model.grocery.order.DriverTipAndInstrRequestDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.grocery.order.PaymentMethodsDTO
import com.galvevo.domain.model.grocery.order.PaymentTypeRequestDTO
import com.galvevo.domain.model.grocery.order.TipsDTO
import com.galvevo.food.core.datamodel.dto.order.SavedCardsResponseDTO
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.PaymentRepository
import com.galvevo.food.presentation.orders.review.ApplyCouponState
import analytics.AppSessionHolder
import app.payment.tipping.DriverTipAction
import jp.TipAction
import jp.TipEvent
import jp.TipUiAction
import com.galvevo.food.ui.order_review.viewmodel.CouponState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kp.ReviewOrderUpdater
import locationservice.GetLocationServiceUseCase
import fendelia.ClearFendeLiaTtlUseCase
import address.domain.SetCurrentAddressUseCase
import app.ui2.DebounceHandle
import app.ui2.createDebouncer
import addresssession.GetAddressSessionUseCase
import qf.GetLorroNoMetadataUseCase
import qp.DriverTipSelection
import qp.OrderViewState
import resource.Resource
import app.orders.ApplyGroceryCouponUseCase
import address.location.IsFarAwayLocationUseCase
import loyalty.GetLoyaltyIdUseCase
import loyalty.SaveLoyaltyIdUseCase
import wf.GetVitalityEnabledUseCase

class GroceryOrderReviewViewModel(
    private val getLorroNoMetadataUseCase: GetLorroNoMetadataUseCase,
    private val getAddressSessionUseCase: GetAddressSessionUseCase,
    private val setCurrentAddressUseCase: SetCurrentAddressUseCase,
    private val getLocationServiceUseCase: GetLocationServiceUseCase,
    private val clearFendeLiaTTLUseCase: ClearFendeLiaTtlUseCase,
    private val isFarAwayLocationUseCase: IsFarAwayLocationUseCase,
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val saveLoyaltyIdUseCase: SaveLoyaltyIdUseCase,
    private val getLoyaltyIdUseCase: GetLoyaltyIdUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val getVitalityEnabledUseCase: GetVitalityEnabledUseCase,
    private val applyGroceryCouponUseCase: ApplyGroceryCouponUseCase,
) : ViewModel() {

    /**
     * Cache writer used by updateOrderInCache; it suspends, so callers run it inside a coroutine.
     */
    private val orderUpdater = ReviewOrderUpdater()

    /**
     * Exposes the repository singleton's own continue-to-payment error source directly, not a copy
     * owned by this view model.
     */
    val continueToPaymentError = GroceryOrderRepository.getInstance().getContinueToPaymentError()

    private val groceryOrderRepository: GroceryOrderRepository = GroceryOrderRepository.getInstance()
    private val paymentRepository: PaymentRepository = PaymentRepository.instance

    private val validationLive: MutableLiveData<Any?> = MutableLiveData()
    private val paymentTypesLive: MutableLiveData<Any?> = MutableLiveData()
    private val savedCardsLive: MutableLiveData<Any?> = MutableLiveData()
    private val deliveryInstructionsLive: MutableLiveData<Any?> = MutableLiveData()
    private val ebucksLive: MutableLiveData<Any?> = MutableLiveData()
    private val quantityLive: MutableLiveData<Int> = MutableLiveData(0)
    private val couponLive: MutableLiveData<String> = MutableLiveData("")
    /**
     * Session address stream read once by loadOrder for the far-away check and held as the same
     * object for getCurrentAddressFlow.
     */
    private val currentAddressFlow =
        getAddressSessionUseCase.getAddressSession().currentAddress

    /**
     * These fields keep the last value passed to their setters; only ebucksNumber is read back
     * here, by getEbucksNumber and requestEbucks.
     */
    private var paymentType: String = ""
    private var ebucksNumber: String = ""
    private var couponNumber: String = ""
    private var deliveryInstruction: String = ""
    private var smartShopper: String = ""

    private val isSelectedFlow = MutableStateFlow(false)
    private val selectedStateFlow = isSelectedFlow.asStateFlow()

    private val vitalityEnabledFlow = MutableStateFlow(false)
    /**
     * Single write target for view state. Every state mutation in this class copies
     * orderStateFlow.value rather than going through orderFlow.
     */
    private val orderStateFlow = MutableStateFlow(OrderViewState())
    /**
     * Read side of the state. It starts as orderStateFlow itself and is replaced by loadOrder's
     * combined flow or by setOrderFlow, so callers that captured the old reference keep reading
     * the old flow.
     */
    private var orderFlow: StateFlow<OrderViewState> = orderStateFlow
    /**
     * Collapses bursts of submit calls with a 500 ms window; setDriverTip is the only user.
     */
    private val debouncer: DebounceHandle = viewModelScope.createDebouncer(500L, viewModelScope)

    /**
     * Replaced by the repository's LiveData in loadOrder, so observers obtained from
     * getOrderLiveData before a load stay attached to the earlier instance.
     */
    private var orderLiveData: MutableLiveData<GroceryOrderDTO> = MutableLiveData()

    /**
     * Reset to false on every loadOrder call, including one that returns false.
     */
    var hasPendingChange = false

    /**
     * Remembers the order last passed to loadOrder so the tip selection is reset only when a
     * different order is loaded.
     */
    private var lastOrderId: Int? = null

    /**
     * Holds the coroutine that owns the current combined orderFlow; cancelling it stops the
     * previous order's stateIn sharing.
     */
    private var orderJob: Job? = null

    private var paymentMethods: PaymentMethodsDTO? = null

    var selectedIndex: Int = 0

    var isSubmitting = false

    /**
     * The saved card picked for payment; null until one is picked.
     */
    val selectedSavedCard: MutableLiveData<SavedCardDTO?> = MutableLiveData()

    fun updateSmartShopper(
        orderID: Int,
        smartShopper: String,
        onResult: (GroceryOrderDTO?, ErrorResponseDTO?) -> Unit
    ) {
        // The value is kept locally before the repository call, so it is set even if the request
        // fails.
        this.smartShopper = smartShopper
        groceryOrderRepository.setSmartShopper(orderID, smartShopper, onResult)
    }

    fun setOrderFlow(f: StateFlow<OrderViewState>) { this.orderFlow = f }

    fun refreshOrderTimestamp() {
        // Touching only updatedAt still emits a new state, which pushes a fresh value to orderFlow
        // collectors.
        orderStateFlow.value = orderStateFlow.value.copy(updatedAt = System.currentTimeMillis())
    }

    fun updateAddress(onResult: (GroceryOrderDTO?, ErrorResponseDTO?) -> Unit) {
        // The address comes from the view state, so with no address loaded this method does
        // nothing and onResult is never called.
        var address = getOrderAddress()
        val current = address
        if (current != null) {
            // Replacement runs two updates in sequence: the first sends the original address, and
            // only inside its callback is the second sent, with the original type and
            // shouldReplaceAddress false; onResult receives only the second response.
            if (current.shouldReplaceAddress) {
                val addressType = current.addressType
                // A placeholder type is held until the first update completes, then the original type is restored
                address = address?.copy(addressType = "_DELETE_ME_", shouldReplaceAddress = false)
                groceryOrderRepository.updateAddress(orderLiveData.value?.id ?: 0, current) { _, _ ->
                    address = address?.copy(addressType = addressType)
                    address?.let { restored ->
                        viewModelScope.launch {
                            // The session address is set before the second update is sent, so
                            // session observers see the restored address even if that request
                            // fails.
                            setCurrentAddressUseCase.setCurrentAddress(restored)
                            groceryOrderRepository.updateAddress(
                                orderLiveData.value?.id ?: 0,
                                restored,
                                onResult
                            )
                        }
                    }
                }
            } else {
                // Without replacement a single update is sent, and its order and error are passed
                // straight to onResult.
                groceryOrderRepository.updateAddress(orderLiveData.value?.id ?: 0, current) { order, error ->
                    onResult(order, error)
                }
            }
        }
    }

    private fun setFarAway(isFarAway: Boolean) {
        orderStateFlow.value = orderStateFlow.value.copy(isFarAway = isFarAway)
    }

    fun observeCurrentAddress(): LiveData<AddressDTO?> =
        orderFlow.map { it.address }.asLiveData()

    /**
     * After 500 ms the tip UI action is cleared; the returned Job lets the caller cancel the
     * pending reset.
     */
    fun scheduleRefresh(): Job = viewModelScope.launch {
        delay(500)
        orderStateFlow.value = orderStateFlow.value.clearTipUiAction()
    }

    fun getOrderAddress(): AddressDTO? { return orderFlow.value.address }

    fun setAddressInState(address: AddressDTO?) {
        orderStateFlow.value = orderStateFlow.value.copy(address = address)
    }

    fun clearAddress() {
        orderStateFlow.value = orderStateFlow.value.copy(address = null)
    }

    fun getOrder(): GroceryOrderDTO? = orderFlow.value.order
    /**
     * Both WiCode getters return an empty string when the order, its discounts or its WiCode is
     * absent.
     */
    fun getWiCode(): String = orderFlow.value.order?.discounts?.wiCode?.code ?: ""
    fun getWiCodeType(): String = orderFlow.value.order?.discounts?.wiCode?.type ?: ""

    fun getPaymentTypesLive(): MutableLiveData<Any?> = paymentTypesLive
    fun getOrderFlow(): StateFlow<OrderViewState> = orderFlow

    fun getSelectedTipValue(): Float? = orderFlow.value.selectedTipValue

    fun getSelectedTips(): TipsDTO? = orderFlow.value.tips

    fun getPaymentMethods(): PaymentMethodsDTO? = paymentMethods
    fun setPaymentMethods(r: PaymentMethodsDTO?) {
        paymentMethods = r
    }

    fun getSavedCardsLive(): MutableLiveData<Any?> = savedCardsLive
    fun getDeliveryInstructionsLive(): MutableLiveData<Any?> = deliveryInstructionsLive
    fun getEbucksLive(): MutableLiveData<Any?> = ebucksLive
    fun getQuantityLive(): MutableLiveData<Int> = quantityLive

    fun getValidationLive(): MutableLiveData<Any?> = validationLive
    fun getCouponLive(): MutableLiveData<String> = couponLive
    fun getCurrentAddressFlow() = currentAddressFlow
    fun getSelectedStateFlow(): StateFlow<Boolean> = selectedStateFlow
    fun getVitalityEnabledFlow(): StateFlow<Boolean> = vitalityEnabledFlow

    fun getOrderLiveData(): LiveData<GroceryOrderDTO> = orderLiveData

    fun postOrder(order: GroceryOrderDTO?) {
        // Null orders are ignored. postValue allows calls from any thread, but the value reaches
        // observers on the main thread later, not during this call.
        if (order != null) {
            orderLiveData.postValue(order)
        }
    }

    fun setSelected(isSelected: Boolean) {
        isSelectedFlow.value = isSelected
    }

    fun refreshAddress() {
        val address = getAddressSessionUseCase.getAddressSession().currentAddress.value
        // Stores a copy() of the session address rather than the session's own instance; a null
        // session address clears the state address.
        orderStateFlow.value = orderStateFlow.value.copy(address = address?.copy())
    }

    fun setCurrentAddress(address: AddressDTO?) {
        viewModelScope.launch {
            setCurrentAddressUseCase.setCurrentAddress(address)
        }
    }

    fun clearCache() {
        clearFendeLiaTTLUseCase.invoke()
    }

    fun observeVitalityEnabled() {
        viewModelScope.launch {
            // collectLatest keeps this collector alive for the life of viewModelScope, so calling
            // the method twice starts two collectors.
            getVitalityEnabledUseCase.isVitalityEnabled().collectLatest { isEnabled ->
                vitalityEnabledFlow.value = isEnabled
            }
        }
    }

    fun fetchEbucksNumber(onResult: (String) -> Unit) {
        // The loyalty lookup runs on the IO dispatcher, and the callback is switched back to Main
        // before it runs.
        viewModelScope.launch(Dispatchers.IO) {
            val result = getLoyaltyIdUseCase.getLoyaltyId("ebucks")
            withContext(Dispatchers.Main) {
                onResult(result)
            }
        }
    }

    fun fetchPaymentTypes(onResult: (PaymentMethodsDTO?, ErrorResponseDTO?) -> Unit) {
        groceryOrderRepository.getPaymentTypes(onResult)
    }

    fun fetchSavedCards(onResult: (List<SavedCardDTO>?, ErrorResponseDTO?) -> Unit) {
        // The order id may be null when no order is loaded yet; the product type is passed as a
        // fixed code.
        paymentRepository.getSavedCards(
            orderLiveData.value?.id,
            "GROC",
            onResult
        )
    }

    fun fetchSavedUser(callback: (Any?) -> Unit) {
        viewModelScope.launch {
            // The callback runs on viewModelScope's default Main dispatcher after the use case
            // returns.
            callback(getSavedUserUseCase.invoke())
        }
    }

    fun setEbucksNumber(e: String) {
        this.ebucksNumber = e
    }

    fun getEbucksNumber(): String = ebucksNumber

    fun loadOrder(orderId: Int?): Boolean {
        hasPendingChange = false

        // Returns false when the repository has no entry for this id, before the tip reset or any
        // other state change happens.
        val orderData = groceryOrderRepository.getOrders()[orderId] ?: return false

        if (orderId != lastOrderId) {
            // Switching orders clears the previous order's tip selection; reloading the same id
            // keeps it.
            orderStateFlow.value = orderStateFlow.value.updateTipSelection(DriverTipSelection.Reset)
        }

        lastOrderId = orderId

        // The previous combined flow is cancelled before a new one is built, so two orders never
        // feed orderFlow at once.
        orderJob?.cancel()
        orderJob = viewModelScope.launch {
            orderLiveData = orderData
            // stateIn(this) suspends until both sources have emitted, so orderFlow is swapped only
            // after the order LiveData holds a value and getters keep reading the old flow until
            // then.
            orderFlow = orderStateFlow.combine(orderLiveData.asFlow()) { state, order ->
                if (getOrder()?.updatedAt != order.updatedAt) {
                    state.copy(tipUiAction = TipUiAction.OrderUpdated, order = order)
                } else {
                    state.copy(order = order)
                }
            }.stateIn(this)
        }

        viewModelScope.launch {
            val address = currentAddressFlow.value
            // With no session address the state is marked not far away, and no distance check is
            // made.
            if (address == null) {
                setFarAway(false)
            } else {
                // The distance check is given the address and the value 5; only its first result
                // parameter is used.
                isFarAwayLocationUseCase.isFarAway(address, 5L) { isFarAway, _, _ ->
                    setFarAway(isFarAway)
                }
            }
        }

        return true
    }

    /**
     * Sign-in is checked on IO, and the answer is delivered on Main. The Job is returned so the
     * caller can cancel before the callback runs.
     */
    fun checkSignedIn(callBack: (Boolean) -> Unit): Job = viewModelScope.launch(Dispatchers.IO) {
        val isSignedIn = isSignedInUseCase.invoke()
        withContext(Dispatchers.Main) {
            callBack(isSignedIn)
        }
    }

    fun setEbucks(
        orderID: Int,
        idNumber: String,
        onResult: (GroceryOrderDTO?, ErrorResponseDTO?) -> Unit
    ) {
        // The id is kept for requestEbucks even if the repository call later fails.
        this.ebucksNumber = idNumber
        groceryOrderRepository.setEbucks(orderID, idNumber, onResult)
    }

    fun onOrderReceived(order: GroceryOrderDTO): Job = viewModelScope.launch(Dispatchers.IO) {
        // The cache update suspends and finishes before the order is stored in AppSessionHolder,
        // so both happen in that order on IO.
        updateOrderInCache(order)
        AppSessionHolder.getInstance().setGroceryOrder(order)
    }

    suspend fun updateOrderInCache(order: GroceryOrderDTO) = orderUpdater.update(order)

    fun onDriverTipAction(driverTipAction: DriverTipAction) {
        // With no tips loaded, the action is dropped. The index is shifted past the preset tips
        // plus one: tipIndex 0 with four presets gives index 5.
        getSelectedTips()?.let { tips ->
            setDriverTip(TipAction.Default(
                index = driverTipAction.tipIndex + 1 + tips.tips.size,
                tip = driverTipAction.tipValue
            ))
        }
    }

    fun onTipSelected(action: TipAction.Custom) {
        val selected = getSelectedTips()

        // A custom value with an index of 0 or more is sent as a driver tip using the same offset:
        // index 2 with three presets becomes 6.
        if (selected != null && action.value != null) {
            val idx = action.index ?: -1
            if (idx > -1) {
                val index = action.index!! + 1 + selected.tips.size
                setDriverTip(TipAction.Default(index, action.value!!))
                return
            }
        }

        // Otherwise the current tip value is matched against the presets by its integer part, and
        // the selection is marked Loaded locally without a server call: presets [10, 20, 30] with
        // 20.0 gives index 1; a value not in the list changes nothing.
        val tipVal = getSelectedTipValue()
        if (tipVal != null && selected != null) {
            val indexOf = selected.tips.indexOf(tipVal.toInt())
            if (indexOf > -1) {
                orderStateFlow.value = orderStateFlow.value.copy(
                    updatedAt = System.currentTimeMillis(),
                    tipUiAction = TipUiAction.None,
                    tipSelection = DriverTipSelection.Loaded(
                        selectedIndex = indexOf,
                        selectedTip = tipVal,
                        previousTip = tipVal,
                        tips = selected
                    )
                )
            }
        }
    }

    fun setDriverTip(action: TipAction.Default) {
        // Rapid tip changes are collapsed so only the latest selection reaches the server
        debouncer.submit {
            // The order and the current driver tip are read when the debounced block runs, not
            // when setDriverTip is called.
            val order = orderFlow.value.order ?: return@submit
            val tip = action.tip
            val driverTip = order.driverTip
            // A tip equal to the order's total driver tip is skipped after truncating the total: a
            // total of 20.7 is compared as 20, so a tip of 20 sends nothing.
            if (tip == getDriverTipTotal().toInt()) return@submit
            val selected = getSelectedTips()
            // With no tips in the view state, nothing is updated or sent.
            if (selected != null) {
                val instructions = order.deliveryInfo?.instructions ?: ""
                // The selection is shown at once, before the server replies; the Increasing action
                // is set only when the new tip is above the order's current tip.
                orderStateFlow.value = orderStateFlow.value.copy(
                    tipUiAction = if (driverTip < tip) TipUiAction.Increasing else TipUiAction.None,
                    tipSelection = DriverTipSelection.Loaded(
                        selectedIndex = action.index,
                        selectedTip = action.tip.toFloat(),
                        previousTip = action.tip.toFloat(),
                        tips = selected
                    )
                )
                // The current delivery instructions, or empty text, are sent with the tip because
                // the request carries both fields.
                groceryOrderRepository.setDriverTip(
                    order.id,
                    DriverTipAndInstrRequestDTO(tip, instructions)
                ) { updatedOrder, error ->
                    orderStateFlow.value = orderStateFlow.value.copy(
                        updatedAt = System.currentTimeMillis(),
                        tipUiAction = if (tip < driverTip) {
                            TipUiAction.Decreased
                        } else if (driverTip < tip) {
                            TipUiAction.Increased
                        } else {
                            TipUiAction.None
                        },
                        tipSelection = if (updatedOrder != null) {
                            // On success the selection already set above is kept. On failure,
                            // UpdateFailed records the error together with the item count, tip
                            // amount, tip value and tips read at that moment, so the UI can show a
                            // retry.
                            orderStateFlow.value.tipSelection
                        } else {
                            DriverTipSelection.UpdateFailed(
                                error,
                                cartItemCount,
                                selectedTipAmount,
                                getSelectedTipValue(),
                                selected
                            )
                        }
                    )
                }
            }
        }
    }

    private val cartItemCount: Int
        get() = orderFlow.value.cartItemCount

    private val pendingTipAction: TipAction.Default?
        get() = orderFlow.value.pendingTipAction

    private val selectedTipAmount: Float
        get() = orderFlow.value.selectedTipAmount

    fun onTipEvent(action: TipEvent) {
        // Load fetches presets; Retry resends the pending tip action if one exists. Any other
        // event is ignored.
        if (action is TipAction.Load) {
            fetchTips()
        } else if (action is TipAction.Retry) {
            pendingTipAction?.let { last ->
                setDriverTip(last)
            }
        }
    }

    fun fetchTips() {
        // Once presets are loaded, further Load events return without another request.
        if (orderStateFlow.value.tipSelection is DriverTipSelection.Loaded) return

        groceryOrderRepository.getTips { tips, error ->
            if (tips != null) {
                // The presets are stored first, so the setDriverTip that follows can find them
                // through getSelectedTips.
                orderStateFlow.value = orderStateFlow.value.copy(
                    tipSelection = DriverTipSelection.Loaded(tips = tips)
                )

                // The default preset is applied without the index offset. Presets [10, 20, 30]
                // with default 1 send 20, and a default outside the list sends 0.
                setDriverTip(TipAction.Default(
                    index = tips.default,
                    tip = tips.tips.getOrNull(tips.default) ?: 0
                ))
            } else {
                // A failed fetch stores the error. Because the state is no longer Loaded, a later
                // Load event fetches again.
                orderStateFlow.value = orderStateFlow.value.copy(
                    tipSelection = DriverTipSelection.Error(error)
                )
            }
        }
    }

    fun removeWiCode(onResponse: (ApplyCouponState) -> Unit) {
        // With no order loaded, onResponse is never called.
        orderLiveData.value?.let { order ->
            val orderId = order.id
            onResponse(ApplyCouponState.Loading)
            // Sending an empty code removes the WiCode. If the repository returns neither an order
            // nor an error, the caller is left at Loading.
            groceryOrderRepository.applyWiCode("", orderId) { updatedOrder, error ->
                if (updatedOrder != null) {
                    val discounts = updatedOrder.discounts
                    val wiCodeValueApplied = updatedOrder.totals.wiCodeValueApplied
                    // Success reports the WiCode type left on the updated order (empty if none)
                    // and the value applied from its totals.
                    onResponse(
                        ApplyCouponState.Success(discounts?.wiCode?.type ?: "", wiCodeValueApplied)
                    )
                } else if (error != null) {
                    // Missing error fields become empty strings, and a missing HTTP code becomes
                    // 0.
                    onResponse(
                        ApplyCouponState.Error(
                            error.error?.title ?: "",
                            error.error?.friendlyMessage ?: "",
                            error.error?.developerMessage ?: "",
                            status = error.error?.httpResponseCode ?: 0
                        )
                    )
                }
            }
        }
    }

    private fun getDriverTipTotal(): Float {
        return orderFlow.value.order?.totals?.driverTip ?: 0f
    }

    /**
     * Saves whatever ebucksNumber holds now, last set by setEbucks or setEbucksNumber.
     */
    fun requestEbucks(): Job = saveLoyaltyIdUseCase.saveLoyaltyId(viewModelScope, "ebucks", ebucksNumber)

    fun applyWiCode(wiCode: String, onResponse: (ApplyCouponState) -> Unit) {
        orderLiveData.value?.let { order ->
            val orderId = order.id
            // Loading is reported before the request; then exactly one of Success or Error
            // follows, unless both results are null.
            onResponse(ApplyCouponState.Loading)
            groceryOrderRepository.applyWiCode(wiCode, orderId) { updatedOrder, error ->
                if (updatedOrder != null) {
                    val discounts = updatedOrder.discounts
                    val wiCodeValueApplied = updatedOrder.totals.wiCodeValueApplied
                    onResponse(
                        ApplyCouponState.Success(discounts?.wiCode?.type ?: "", wiCodeValueApplied)
                    )
                } else if (error != null) {
                    onResponse(
                        ApplyCouponState.Error(
                            error.error?.title ?: "",
                            error.error?.friendlyMessage ?: "",
                            error.error?.developerMessage ?: "",
                            status = error.error?.httpResponseCode ?: 0
                        )
                    )
                }
            }
        }
    }

    fun setDeliveryInstructions(
        orderID: Int,
        deliveryInstruction: String,
        onResult: (GroceryOrderDTO?, ErrorResponseDTO?) -> Unit
    ) {
        this.deliveryInstruction = deliveryInstruction
        val order: GroceryOrderDTO? = orderLiveData.value
        // The order's current tip is resent with the new instructions, truncated to an integer:
        // 15.9 becomes 15, and it is 0 when no order or tip is present.
        val currentTip = order?.deliveryInfo?.driverTip?.toInt() ?: 0
        groceryOrderRepository.setDeliveryInstructions(
            orderID,
            DriverTipAndInstrRequestDTO(currentTip, deliveryInstruction),
            onResult
        )
    }

    fun setCouponNumber(couponNum: String) {
        this.couponNumber = couponNum
    }

    fun applyCoupon(
        couponNum: String,
        title: String?,
        actionKey: String?,
        onResult: (CouponState) -> Unit
    ) {
        this.couponNumber = couponNum
        // With no order loaded, onResult is never called; the coupon number is still stored.
        orderLiveData.value?.let { order ->
            val theOrderId = order.id
            applyGroceryCouponUseCase.applyCoupon(viewModelScope,
                theOrderId, couponNumber, title, actionKey) {
                when (it) {
                    is Resource.Success -> {
                        // A successful result is saved to the repository before the caller hears
                        // of it.
                        groceryOrderRepository.saveOrder(it.data as GroceryOrderDTO)
                        onResult(CouponState.Success(it.data))
                    }

                    is Resource.Failure -> {
                        // Precondition-required failures become Error, taking title, body and
                        // actions from the server dialog when present and falling back to the
                        // error fields; other failures become Alert. isWiCode is true whenever a
                        // non-blank title was passed in.
                        if (it.data.error?.isPreconditionRequired() == true) {
                            onResult(
                                CouponState.Error(
                                    title = it.data.dialog?.title ?: it.data.error?.title ?: "",
                                    message = it.data.dialog?.body ?: it.data.error?.friendlyMessage ?: "",
                                    code = it.data.error?.httpResponseCode ?: 0,
                                    errorCode = it.data.error?.errorCode ?: "",
                                    isWiCode = !title.isNullOrBlank(),
                                    actions = it.data.dialog?.actions
                                        ?: emptyList()
                                )
                            )
                        } else {
                            onResult(
                                CouponState.Alert(
                                    title = it.data.error?.title ?: "",
                                    message = it.data.error?.friendlyMessage ?: "",
                                    code = it.data.error?.httpResponseCode ?: 0,
                                    errorCode = it.data.error?.errorCode ?: "",
                                    !title.isNullOrBlank()
                                )
                            )
                        }
                    }
                    is Resource.Loading -> onResult(CouponState.Loading)
                }
            }
        }
    }

    fun setPaymentType(
        orderID: Int,
        paymentType: String,
        onResult: (GroceryOrderDTO?, ErrorResponseDTO?) -> Unit
    ) {
        this.paymentType = paymentType

        // The picked saved card's provider is sent, or empty text if no card is picked, along with
        // its uuid, which is null in that case.
        val savedCardDTO = selectedSavedCard.value
        groceryOrderRepository.setPaymentType(
            orderID,
            PaymentTypeRequestDTO(paymentType, savedCardDTO?.provider.orEmpty(), savedCardDTO?.uuid),
            onResult
        )
    }

    fun setSelectedPaymentType(paymentType: String) {
        // Only the local field changes; nothing is sent to the repository.
        this.paymentType = paymentType
    }
}
