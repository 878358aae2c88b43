/*
 * Drives the grocery order review screen. Address, tip, saved-card, payment-type and remote-config
 * calls all write one MutableStateFlow of GroceryOrderReviewUIState. After selectOrder,
 * checkoutStateFlow combines that state with the order LiveData taken from the order repository.
 * User actions become repository or use-case calls whose callbacks update the state or are handed
 * back to the caller. Card and payment-type requests go through 500 ms debouncers, and tip
 * callbacks are dropped unless they belong to the latest request. Until selectOrder has run and
 * the order LiveData has a value, every read through checkoutStateFlow sees the bare state.
 */
package app.checkout.grocery

import address.domain.GetSessionFlow
import address.domain.SelectAddress
import address.location.FarAwayChecker
import analytics.payment.PaymentMethod
import analytics10.GroceryAnalytics
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics7.GroceryAnalyticsTracker
import app.checkout.RemoteConfigUseCase
import app.checkout.state.DriverTipSettingState
import app.checkout.state.GroceryOrderReviewUIState
import app.checkout.state.OrderReviewDisplayMessageState
import app.checkout.state.PaymentMethodItem
import app.domain.session.GetSavedUserUseCase
import app.domain.session.IsSignedInUseCase
import app.fetch.FetchState
import app.model2.SearchCategory
import app.orders.ApplyGroceryCouponUseCase
import app.order.ui.OrderState
import app.payment.tipping.DriverTipAction
import app.payment.tipping.DriverTipEvent
import app.payment.tipping.TipInput
import app.payment.tipping.TipSelection
import app.payments.events.FetchSavedCardEvent
import app.payments.events.RemoveCardEvent
import app.remoteconfig.CardTypeFlowFactory
import app.remoteconfig.FeatureFlagProvider
import app.ui2.createDebouncer
import app.usecase.ProgramLaunchUseCase
import app.usecase.RepositoryCallUseCase
import app.util.TokenGenerator
import app.util.DateUtils
import app.tracking.OnlineSalesTracker
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.domain.model.cards.SavedCardsResponseDTO
import com.galvevo.domain.model.grocery.order.DriverTipAndInstrRequestDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.grocery.order.GroceryPickingSlotValidityDTO
import com.galvevo.domain.model.grocery.order.PaymentTypeRequestDTO
import com.galvevo.domain.model.grocery.order.TipsDTO
import com.galvevo.domain.model.order.orderId
import com.galvevo.domain.model.order.orderTotal
import com.galvevo.domain.model.payment.GooglePayResponseDTO
import com.galvevo.domain.model.order.paymentType
import com.galvevo.domain.model.payment.PaymentMethodDTO
import com.galvevo.domain.model.payment.StitchPaymentAccountTokenDTO
import com.galvevo.domain.model.payment.SupportedPaymentMethodsDTO
import com.galvevo.domain.model.saved_cards.PayGateCardDetailsConfigDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.GroceryRepository
import com.galvevo.food.presentation.orders.review.UiState
import com.galvevo.food.presentation.orders.review.WiCodeState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import savedcards3.SavedCardDeleter
import savedcards3.SavedCardsLoader

/**
 * When the server last changed the order, in epoch milliseconds (0 when unknown).
 */
private val GroceryOrderDTO.timestamp: Long
    get() = if (updatedAt == null) 0L else DateUtils.parseApiDate(updatedAt)

/**
 * The use cases come in through the constructor, while the two repositories and the analytics
 * handler are created or fetched when the instance is built.
 */
class GroceryCheckoutViewModel(
    private val streamSelectedAddressUseCase: GetSessionFlow,
    private val setSelectedAddressUseCase: SelectAddress,
    private val isFarAwayLocationUseCase: FarAwayChecker,
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val saveLoyaltyIdUseCase: ProgramLaunchUseCase,
    private val getLoyaltyIdUseCase: RepositoryCallUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val getVitalityEnabledUseCase: FeatureFlagProvider,
    private val getSavedCardsUseCase: SavedCardsLoader,
    private val deleteSavedCardUseCase: SavedCardDeleter,
    private val getPayGateCardDetailsConfigUseCase: RemoteConfigUseCase,
    private val applyGroceryCouponUseCase: ApplyGroceryCouponUseCase,
    val getGooglePaySupportedCardTypesUseCase: CardTypeFlowFactory,
    private val onlineSalesTracker: OnlineSalesTracker,
) : ViewModel() {

    // Within this class the flag is only ever set to false, by selectOrder and by
    // onOrderConfirmed.
    var paymentFlowActive = false

    // Only the callback of the latest tip request may update the state
    @Volatile
    private var tipRequestCounter = 0

    // selectOrder compares against this value. Selecting a different id clears the tip state,
    // saved cards and selected card, and selecting the same id again keeps them. Because it starts
    // null, the first selection of any non-null id also clears them.
    private var lastOrderId: Int? = null

    var isActive = false

    // Purchase submissions and the listing and payment events all go through this handler.
    private val eventHandler = GroceryAnalytics()
    // Both repositories come from their instance accessors rather than the constructor, so their
    // orders and callbacks are not owned by this view model.
    private val groceryRepository = GroceryRepository.instance
    private val groceryOrderRepository = GroceryOrderRepository.getInstance()

    // Read once at construction and exposed unchanged through getContinueToPaymentError.
    private val continueToPaymentError = groceryOrderRepository.getContinueToPaymentError()
    val addressLoading: MutableLiveData<Boolean> = MutableLiveData()
    val tipsLoading: MutableLiveData<Boolean> = MutableLiveData()
    val driverTipLoading: MutableLiveData<Boolean> = MutableLiveData()

    // selectOrder and refreshSavedCards read this value. It must be set before they run: it
    // supplies the default payment type and decides which card provider is queried.
    val supportedPaymentMethods = MutableLiveData<SupportedPaymentMethodsDTO>()
    // Starts at 0 and is handed out as a mutable LiveData through getPendingCount.
    private val pendingCount: MutableLiveData<Int> = MutableLiveData(0)

    // Starts empty and is exposed through getEbucksNumber; no method in this class writes it.
    private val ebucksNumber = MutableLiveData("")
    // setEbucks writes this value, and each read of saveEbucksLoyaltyId saves it.
    var ebucksId = ""
    // applyCoupon overwrites this before every coupon request, so it holds the last code tried,
    // not the last code accepted.
    var couponCode = ""
    // Records the last instruction sent; the request body itself is built from the method
    // parameter.
    private var deliveryInstruction = ""
    private var smartShopperId = ""
    // getStitchPaymentToken reads the token from this response.
    val googlePayResponse = MutableLiveData<GooglePayResponseDTO>()

    // Mirrors whichever flow was last passed to observeCheckingOut.
    private val checkingOutState = MutableStateFlow(false)

    // The only writable checkout state. Every setter here copies or updates this value, and the
    // order shown to readers is merged in later by selectOrder.
    private val _checkoutState =
        MutableStateFlow(GroceryOrderReviewUIState())

    // Starts as the raw state and is reassigned in selectOrder to the combined flow. Code that
    // stored the old reference keeps seeing the uncombined state.
    var checkoutStateFlow: StateFlow<GroceryOrderReviewUIState> = _checkoutState

    // clearCheckoutError resets this to a default-constructed message state.
    private val displayMessageUIState = MutableStateFlow(OrderReviewDisplayMessageState())
    val displayMessageUIStateFlow = displayMessageUIState.asStateFlow()

    // The debouncers are built on viewModelScope with 500 ms. setDefaultCard and setPaymentType
    // submit to the same cardSelectDebouncer, while refreshSavedCards has its own
    // providerDebouncer.
    private val tipDebouncer =
        viewModelScope.createDebouncer(500L, viewModelScope)
    private val cardSelectDebouncer =
        viewModelScope.createDebouncer(500L, viewModelScope)
    private val providerDebouncer =
        viewModelScope.createDebouncer(500L, viewModelScope)

    // An empty LiveData until selectOrder swaps in the repository's LiveData for the chosen order.
    // postOrder, the WiCode calls and the card calls use whichever instance is current.
    var orderLiveData = MutableLiveData<GroceryOrderDTO>()

    // Suspends for the whole submission; persistOrder and trackPurchase call it on Dispatchers.IO.
    suspend fun saveOrder(order: GroceryOrderDTO) = eventHandler.submitGroceryOrder(order)

    fun getOrderLiveData(): LiveData<GroceryOrderDTO> {
        return orderLiveData
    }

    // A null order is ignored. postValue lets background callbacks such as loadOrderSummary's
    // deliver the order.
    fun postOrder(order: GroceryOrderDTO?) {
        order?.apply {
            orderLiveData.postValue(this)
        }
    }

    // Read-only view of checkingOutState for the screen.
    val isCheckingOut: StateFlow<Boolean>
        get() = checkingOutState

    // Returns false when the repository holds no order LiveData for the id. The payment-flow reset
    // and the copy of supported methods just below still happen in that case.
    fun selectOrder(orderId: Int?): Boolean {
        // Reset any active payment flow when a new order is selected
        paymentFlowActive = false
        // Copies the supported methods into the state. If one of them is flagged default, its type
        // then becomes the selected payment type.
        _checkoutState.value = _checkoutState.value.copy(
            supportedPaymentMethods = supportedPaymentMethods.value
        )

        // Set default payment type if available
        supportedPaymentMethods.value?.payment_methods?.find { it.is_default == true }?.type?.let { defaultType ->
            _checkoutState.value = _checkoutState.value.copy(selectedPaymentType = defaultType)
        }

        // A null or unknown id misses the lookup and ends the call here, before any order state is
        // swapped.
        val mutableLiveData = groceryOrderRepository.getOrders().get(orderId) ?: return false

        // The reset keeps a previous order's tips and cards from showing on a new one.
        if (orderId != lastOrderId) {
            _checkoutState.update {
                it.copy(
                    driverTipState = DriverTipSettingState.NoTipSettingState.NONE,
                    savedCards = null,
                    selectedCard = null
                )
            }
        }
        lastOrderId = orderId

        // stateIn(this) is the suspending form, so checkoutStateFlow is replaced only once both
        // sources have a value. If the order LiveData is still empty, readers keep the raw state
        // until it fills.
        viewModelScope.launch {
            orderLiveData = mutableLiveData
            // Each side is compared by its timestamp, and the order's timestamp is 0 when it has
            // no updatedAt. For example, state 1700 against order 1500 keeps the state's order if
            // it has one and gives 1700. An order stamped 1800 wins with 1800.
            checkoutStateFlow =
                combine(
                    _checkoutState,
                    orderLiveData.asFlow()
                ) { cs, o ->
                    return@combine cs.copy(
                        // The checkout state holds no order of its own; a newer local change (a tip) keeps the order.
                        order = if (cs.timestamp > o.timestamp) cs.order ?: o else o,
                        timestamp = if (cs.timestamp > o.timestamp) cs.timestamp else o.timestamp,
                    )
                }.stateIn(this)
        }

        // collectLatest cancels the previous block when a new address arrives. Null addresses are
        // skipped, and each non-null one is written to the state and then checked with the
        // far-away use case.
        viewModelScope.launch {
            streamSelectedAddressUseCase.sessionFlow().collectLatest { selectedAddress ->
                selectedAddress?.apply {
                    _checkoutState.update { it.copy(address = selectedAddress) }
                    // Only the first callback argument is used; it becomes isFarAway in the state.
                    isFarAwayLocationUseCase.checkFarAway(viewModelScope, this, 5L) { isFarAway, _, _ -> setFarAway(isFarAway) }
                }
            }
        }
        // True only when the order LiveData was found and both collectors were launched.
        return true
    }

    // Runs the same address collector as selectOrder without needing an order. Each call starts
    // another collector.
    fun observeSelectedAddress() {
        viewModelScope.launch {
            streamSelectedAddressUseCase.sessionFlow().collectLatest { selectedAddress ->
                selectedAddress?.apply {
                    _checkoutState.update { it.copy(address = selectedAddress) }
                    isFarAwayLocationUseCase.checkFarAway(viewModelScope, this, 5L) { isFarAway, _, _ -> setFarAway(isFarAway) }
                }
            }
        }
    }

    private fun setFarAway(isFarAway: Boolean) {
        _checkoutState.value = _checkoutState.value.copy(isFarAway = isFarAway)
    }

    fun logEvent(event: RemoveCardEvent) {
        eventHandler.trackSecondaryListing(event)
    }

    // Positional copy: the four arguments fill the first four constructor properties of the
    // message state, in this order.
    fun showMessage(message: String, isError: Boolean, showToast: Boolean, showAction: Boolean) {
        displayMessageUIState.update {
            it.copy(message, isError, showToast, showAction)
        }
    }

    // A null address does nothing. Otherwise the selection runs in a coroutine through the use
    // case, and the state is not touched directly.
    fun setSelectedAddress(address: AddressDTO?) {
        address?.apply {
            viewModelScope.launch {
                setSelectedAddressUseCase.selectAddress(address)
            }
        }
    }

    // The request carries the order's current driver tip, so setting instructions leaves the tip
    // unchanged. With no order loaded the tip is sent as 0.
    fun setDeliveryInstructions(
        orderID: Int,
        deliveryInstruction: String,
        onResult: (GroceryOrderDTO?, ErrorResponseDTO?) -> Unit
    ) {
        this.deliveryInstruction = deliveryInstruction
        // toInt drops any fraction, so a tip of 12.9 would be sent as 12.
        val dto = orderLiveData.value.let {
            DriverTipAndInstrRequestDTO(
                it?.deliveryInfo?.driverTip?.toInt() ?: 0,
                deliveryInstruction,
            )
        }
        groceryOrderRepository.setDeliveryInstructions(orderID, dto, onResult)
    }

    // Stores the id locally, then leaves the request and its result to the repository and the
    // caller's callback.
    fun setSmartShopper(
        orderID: Int,
        smartShopper: String,
        onResult: (GroceryOrderDTO?, ErrorResponseDTO?) -> Unit
    ) {
        smartShopperId = smartShopper
        groceryOrderRepository.setSmartShopper(orderID, smartShopper, onResult)
    }

    // ebucksId keeps this number so that a later read of saveEbucksLoyaltyId saves it.
    fun setEbucks(
        orderID: Int,
        idNumber: String,
        onResult: (GroceryOrderDTO?, ErrorResponseDTO?) -> Unit
    ) {
        ebucksId = idNumber
        groceryOrderRepository.setEbucks(orderID, idNumber, onResult)
    }

    // Showing the options loads tips, though fetchTips returns at once if they are already loaded.
    // Hiding them re-applies the tip currently shown in the state. Every other input is ignored.
    fun handleTipAction(action: TipInput) {
        when (action) {
            is TipSelection.TipOptionsShown -> {
                fetchTips()
            }

            is TipSelection.TipOptionsHidden -> {
                val selected = getSelectedTip()
                if (selected != null) {
                    applyTip(selected)
                }
            }

            else -> {}
        }
    }

    // Each call starts a new collector that copies every flag value into isShowVitality.
    fun observeVitality() {
        viewModelScope.launch {
            getVitalityEnabledUseCase.observeFeatureFlag().collectLatest { flag ->
                _checkoutState.update {
                    it.copy(isShowVitality = flag)
                }
            }
        }
    }

    // Every read builds a new LiveData from the flow held at that moment. Before selectOrder has
    // replaced it, that is the raw state.
    val checkoutStateLiveData: LiveData<AddressDTO?>
        get() = checkoutStateFlow.map { it.address }.asLiveData()

    // With no order loaded nothing is sent and onResponse is never called. When the repository
    // returns neither an order nor an error, only Loading is delivered.
    fun applyWiCode(wiCode: String, onResponse: (UiState) -> Unit) {
        orderLiveData.value?.apply {
            onResponse(UiState.Loading)
            groceryOrderRepository.applyWiCode(
                wiCode,
                this.id
            ) { orderDTO: GroceryOrderDTO?, errorResponseDTO: ErrorResponseDTO? ->
                if (orderDTO != null) {
                    val discountDTO = orderDTO.discounts
                    val wiCodeValueApplied = orderDTO.totals.wiCodeValueApplied
                    val wiCodeType = discountDTO?.wiCode?.type ?: ""
                    onResponse(
                        UiState.Success(
                            wiCodeType,
                            wiCodeValueApplied
                        )
                    )
                } else if (null != errorResponseDTO)
                    // A missing HTTP code is reported as 0, and missing texts as empty strings.
                    onResponse(
                        UiState.Error(
                            errorResponseDTO.error?.title.orEmpty(),
                            errorResponseDTO.error?.friendlyMessage.orEmpty(),
                            errorResponseDTO.error?.developerMessage.orEmpty(),
                            responseCode = errorResponseDTO.error?.httpResponseCode ?: 0
                        )
                    )
            }
        }
    }

    // Sends the same request as applyWiCode with an empty code and maps the result the same way.
    fun removeWiCode(onResponse: (UiState) -> Unit) {
        orderLiveData.value?.apply {
            onResponse(UiState.Loading)
            groceryOrderRepository.applyWiCode(
                "",
                this.id
            ) { orderDTO: GroceryOrderDTO?, errorResponseDTO: ErrorResponseDTO? ->
                if (orderDTO != null) {
                    val discountDTO = orderDTO.discounts
                    val wiCodeValueApplied = orderDTO.totals.wiCodeValueApplied
                    val wiCodeType = discountDTO?.wiCode?.type ?: ""
                    onResponse(
                        UiState.Success(
                            wiCodeType,
                            wiCodeValueApplied
                        )
                    )
                } else if (null != errorResponseDTO)
                    onResponse(
                        UiState.Error(
                            errorResponseDTO.error?.title.orEmpty(),
                            errorResponseDTO.error?.friendlyMessage.orEmpty(),
                            errorResponseDTO.error?.developerMessage.orEmpty(),
                            responseCode = errorResponseDTO.error?.httpResponseCode ?: 0
                        )
                    )
            }
        }
    }

    // The steps run one after another on Dispatchers.IO: submit the purchase, send the Adjust
    // events, then the online-sales event. The returned Job lets callers wait for all three.
    fun persistOrder(order: GroceryOrderDTO): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            saveOrder(order)
            GroceryAnalyticsTracker.instance.trackOrderAdjustEvents(order)
            trackSalesComplete(order)
        }
    }

    // The program is loaded on Dispatchers.IO and onResult is called back on Dispatchers.Main.
    fun fetchEbucksLoyaltyId(onResult: (String) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val loyalty = getLoyaltyIdUseCase.loadProgram("ebucks")
            withContext(Dispatchers.Main) {
                onResult(loyalty)
            }
        }
    }

    // The callback runs in viewModelScope after the suspending lookup returns.
    fun fetchSavedUser(callback: (UserDTO?) -> Unit) {
        viewModelScope.launch {
            callback(getSavedUserUseCase.getSavedUser())
        }
    }

    // A fresh timestamp makes the combined flow prefer the state's own order, when it has one,
    // over any order stamped earlier.
    fun touchCheckoutTimestamp() {
        _checkoutState.value = _checkoutState.value.copy(timestamp = System.currentTimeMillis())
    }

    // Only sends an analytics event: the selected store id, the order id, and the store count,
    // which is 0 when the store list is empty.
    fun notifyCheckoutExpiry() = viewModelScope.launch {
        val tracker = GroceryAnalyticsTracker.instance
        tracker.trackStoreSelectionModal(
            groceryRepository.getSelectedStore().value?.storeID,
            getOrder().orderId,
            groceryRepository.getStores().value?.size ?: 0,
            "checkout_expiry_modal"
        )
    }

    // Only sends analytics: the selected store's current slot and time ranges next to validity's
    // new slot times. A null validity sends those times as null, and no state or slot changes
    // here.
    fun updatePickingSlot(validity: GroceryPickingSlotValidityDTO? = null) = viewModelScope.launch {
        val tracker = GroceryAnalyticsTracker.instance
        tracker.trackViewCheckoutExpiryModal(
            groceryRepository.getSelectedStore().value?.storeID,
            groceryRepository.getSelectedStore().value?.pickingSlotCode,
            validity?.newSlot?.pickingStartTime,
            validity?.newSlot?.pickingEndTime,
            validity?.newSlot?.deliveryStartTime,
            validity?.newSlot?.deliveryEndTime,
            groceryRepository.getSelectedStore().value?.pickingTimeRangeStart,
            groceryRepository.getSelectedStore().value?.pickingTimeRangeEnd,
            groceryRepository.getSelectedStore().value?.deliveryTimeRangeStart,
            groceryRepository.getSelectedStore().value?.deliveryTimeRangeEnd,
            getOrder()?.id
        )
    }

    // Waits 500 ms, then sets a new payment animation key; showPaymentMethodError sets one without
    // waiting.
    fun refreshCheckoutState() = viewModelScope.launch {
        delay(500)
        _checkoutState.value = _checkoutState.value.withNewPaymentAnimationKey()
    }

    // Items are flattened into pipe-joined strings in matching order. Two items with codes 111 and
    // null give SKU_ID "111|". An order with no items sends three empty strings, and a missing
    // store sends an empty store id.
    suspend fun trackSalesComplete(order: GroceryOrderDTO) {
        val items = order.items.orEmpty()
        val skuIds = items.joinToString("|") { it.productCode.orEmpty() }
        val productPrices = items.joinToString("|") { it.priceNow.toString() }
        val productQuantities = items.joinToString("|") { it.quantity.toString() }
        onlineSalesTracker.trackAdImpression(
            bundleOf(
                OnlineSalesTracker.AnalyticsParam.ITEM_IDENTIFIER.value to order.id.toString(),
                OnlineSalesTracker.AnalyticsParam.STORE_ID.value to (order.store?.storeID ?: ""),
                OnlineSalesTracker.AnalyticsParam.SALES.value to order.orderTotal.toString(),
                OnlineSalesTracker.AnalyticsParam.PRODUCT_QUANTITIES.value to productQuantities,
                OnlineSalesTracker.AnalyticsParam.PRODUCT_PRICES.value to productPrices,
                OnlineSalesTracker.AnalyticsParam.SKU_ID.value to skuIds
            ),
            OnlineSalesTracker.AnalyticsEvent.FUNNEL_SALES_COMPLETE.value,
            SearchCategory.GROCERY.key,
            null
        )
    }

    // Maps each emitted order to its status, built from the LiveData current when this is called.
    @JvmName("getOrderStatusFlow") fun getOrderFlow() = orderLiveData.asFlow().map { it.status }

    // Read from the combined state's order, giving an empty string when the order, its discounts
    // or the code is missing.
    fun getWiCode(): String {
        return checkoutStateFlow.value.order?.discounts?.wiCode?.code.orEmpty()
    }

    fun getWiCodeType(): String {
        return checkoutStateFlow.value.order?.discounts?.wiCode?.type.orEmpty()
    }

    // Returns the ebucksNumber LiveData itself, not a copy of its value.
    val getEbucksNumber get() = ebucksNumber

    // A getter with a side effect: every read launches a save of the current ebucksId under
    // "ebucks".
    val saveEbucksLoyaltyId get() = saveLoyaltyIdUseCase.launch(viewModelScope, "ebucks", ebucksId)

    val getContinueToPaymentError get() = continueToPaymentError

    // Without an order id, onResult gets no order and a new error, and no request is made.
    // Otherwise the state action is set to OrderUpdate before the fetch starts.
    fun fetchOrder(onResult: (GroceryOrderDTO?, ErrorResponseDTO?) -> Unit) {
        val id = getOrder()?.id
        if (id == null) {
            onResult.invoke(null, ErrorResponseDTO(Throwable("")))
            return
        }
        _checkoutState.value = _checkoutState.value.copy(action = DriverTipEvent.OrderUpdate)

        groceryOrderRepository.fetchOrderById(id, onResult)
    }

    // Does nothing without an order, or when the order already has this payment type. The event is
    // logged only when the state's previously selected type differs, whether or not setPaymentType
    // went on to change anything.
    fun selectPaymentType(paymentType: PaymentMethodItem) {
        val order = orderLiveData.value ?: return
        if (order.paymentType != paymentType.type) {
            val previousPaymentType = checkoutStateFlow.value.selectedPaymentType
            setPaymentType(paymentType)
            if (previousPaymentType != paymentType.type) {
                viewModelScope.launch(Dispatchers.IO) {
                    // The StateFlow never completes, so this waits until some state carries an
                    // order and logs once from that snapshot.
                    checkoutStateFlow.filter { it.order != null }.firstOrNull()?.let {
                        logPaymentEvent(
                            PaymentMethod.Groceries(
                                it.savedCards?.size,
                                it.order?.id,
                                paymentType.type,
                                it.findSelectedOption()?.isActive,
                                it.order?.payment?.provider,
                            )
                        )
                    }
                }
            }
        }
    }

    fun logPaymentEvent(event: PaymentMethod) {
        eventHandler.trackItemList(event)
    }

    // Reads through checkoutStateFlow, so before selectOrder's combine is in place it returns
    // whatever address and order the raw state holds.
    fun getAddress(): AddressDTO? {
        return checkoutStateFlow.value.address
    }

    fun getOrder(): GroceryOrderDTO? {
        return checkoutStateFlow.value.order
    }

    // Hands out the mutable LiveData, so callers can change the count.
    fun getPendingCount(): MutableLiveData<Int> {
        return pendingCount
    }

    // Read from the current state on each access. applyTip and applyDriverTipAction return early
    // while it is null.
    val getTipsDTO get() = checkoutStateFlow.value.driverTips

    // A card without a uuid, or a state with no loaded order, sends nothing. Otherwise the
    // selection and its request run together once the debounced block executes.
    fun setDefaultCard(card: SavedCardDTO?) {
        if (card?.uuid == null) return
        orderLiveData.value?.id?.let {
            cardSelectDebouncer.submit {
                // The order is read again inside the block because it may have changed during the
                // 500 ms wait.
                val order = orderLiveData.value ?: return@submit
                val paymentType = PaymentMethodDTO.PaymentMethodType.CREDIT_CARD.type
                _checkoutState.value = _checkoutState.value.copy(
                    selectedPaymentType = paymentType,
                    selectedCard = card
                )
                // A missing provider is sent as an empty string, and the request result is
                // discarded.
                val provider = card.provider ?: ""
                val uuid = card.uuid ?: "NEW_CARD"
                groceryOrderRepository.setPaymentType(
                    order.id,
                    PaymentTypeRequestDTO(
                        paymentType,
                        provider,
                        uuid
                    )
                ) { _, _ -> }
            }
        }
    }

    fun setPaymentType(
        paymentType: PaymentMethodItem,
        onResult: (GroceryOrderDTO?, ErrorResponseDTO?) -> Unit = { _, _ -> }
    ) {
        // Without a selected saved card that has a uuid, a card payment type changes nothing, and
        // any other type is sent with no card uuid.
        val uuid = checkoutStateFlow.value.selectedCard?.uuid
        if (uuid == null && paymentType.type == PaymentMethodDTO.PaymentMethodType.CREDIT_CARD.type) return
        _checkoutState.value = _checkoutState.value.copy(selectedPaymentType = paymentType.type)
        // The selected type changes in the state at once. The request uses the order present when
        // the block runs and the uuid captured above, and onResult is forwarded.
        cardSelectDebouncer.submit {
            val order = orderLiveData.value ?: return@submit
            groceryOrderRepository.setPaymentType(
                order.id,
                PaymentTypeRequestDTO(paymentType.type, paymentType.provider, uuid)
            ) { updatedOrder, error -> onResult(updatedOrder, error) }
        }
    }

    // Changes only the state; updateAddress sends it to the server.
    fun setDeliveryAddress(address: AddressDTO?) {
        _checkoutState.value = _checkoutState.value.copy(address = address)
    }

    // Does nothing, and never calls onResult, when the state has no address. With no order loaded
    // the request goes to order id 0.
    fun updateAddress(onResult: (GroceryOrderDTO?, ErrorResponseDTO?) -> Unit) {
        var address = _checkoutState.value.address
        val current = address ?: return
        // On this path onResult gets the response and error after the address is selected again
        // with its original type and shouldReplaceAddress false. The request carries current
        // unchanged.
        if (current.shouldReplaceAddress) {
            val addressType = current.addressType
            // Mark the replaced address until the update has gone through
            address = current.copy(addressType = "_DELETE_ME_", shouldReplaceAddress = false)
            groceryOrderRepository.updateAddress(orderLiveData.value?.id ?: 0, current) { order, error ->
                val restored = address?.copy(addressType = addressType)
                address = restored
                if (restored != null) {
                    viewModelScope.launch {
                        setSelectedAddressUseCase.selectAddress(restored)
                        onResult(order, error)
                    }
                }
            }
            return
        }
        // Without the replace flag, the request and its callback go straight through with no
        // reselection.
        groceryOrderRepository.updateAddress(orderLiveData.value?.id ?: 0, current) { order, error ->
            onResult(order, error)
        }
    }

    // Returns null when the Google Pay response has no token. Each call pairs the token with a
    // freshly generated value.
    fun getStitchPaymentToken(): StitchPaymentAccountTokenDTO? {
        val token = googlePayResponse.value?.paymentMethodData?.tokenizationData?.token ?: return null
        return StitchPaymentAccountTokenDTO(token, TokenGenerator.generate())
    }

    // Only a fetched config changes the state, by setting the add-card title, subtitle and button
    // text; other fetch states are ignored.
    fun observeCardDetailsConfig() {
        getPayGateCardDetailsConfigUseCase.fetchRemoteConfig(viewModelScope) { result ->
            when (result) {
                is FetchState.Fetched -> {
                    val config = result.result as PayGateCardDetailsConfigDTO
                    _checkoutState.value = _checkoutState.value.copy(
                        addCardTitle = config.title,
                        addCardSubtitle = config.subTitle,
                        addCardButtonText = config.buttonText
                    )
                }

                else -> {}
            }
        }
    }

    // Runs through providerDebouncer and shows the saved-cards spinner until a final result
    // arrives. onComplete runs after any non-Loading result, whether success or failure.
    fun refreshSavedCards(onComplete: () -> Unit = {}) {
        providerDebouncer.submit {
            _checkoutState.update { it.copy(isSavedCardsLoading = true) }
            // PAYGATE is queried only when the credit-card method's provider equals its value.
            // Another provider, no card method, or unset methods all query ALL.
            val provider =
                when (supportedPaymentMethods.value?.payment_methods?.firstOrNull
                { it.type == PaymentMethodDTO.PaymentMethodType.CREDIT_CARD.type }?.provider
                ) {
                    SavedCardDTO.Provider.PAYGATE.value -> SavedCardDTO.Provider.PAYGATE
                    else -> SavedCardDTO.Provider.ALL
                }

            getSavedCardsUseCase.loadCards(viewModelScope, provider = provider) { result ->
                if (result is FetchState.Loading) {
                    // Loading results are skipped, so the spinner stays on until a final result.
                    return@loadCards
                }
                if (result is FetchState.Fetched) {
                    val selectedCard = _checkoutState.value.selectedCard
                    val savedCards = (result.result as SavedCardsResponseDTO).items.orEmpty()
                    val defaultCard = savedCards.find { it.isDefault }

                    _checkoutState.value = _checkoutState.value.copy(
                        isSavedCardsLoading = false,
                        savedCards = savedCards
                    )

                    // True when the selected card's uuid is in the list. A null selection matches
                    // only a card whose uuid is also null.
                    val shouldSetDefault =
                        savedCards.isNotEmpty() && savedCards.any { it.uuid == selectedCard?.uuid }
                    if (!shouldSetDefault) {
                        // When the selected card is missing from the list, the card flagged
                        // default is chosen. An empty list chooses a NEW_CARD entry instead, and a
                        // non-empty list with no default leaves the selection unchanged. Example:
                        // selected uuid "b" against cards "a" (default) and "c" selects "a".
                        if (defaultCard != null) {
                            setDefaultCard(defaultCard)
                        } else if (savedCards.isEmpty()) {
                            setDefaultCard(SavedCardDTO(uuid = "NEW_CARD", cardScheme = "New card"))
                        }
                    }
                    // The success event records the HTTP code, the card count and the provider
                    // queried.
                    logCheckoutAnalytics(
                        FetchSavedCardEvent.FetchSavedCardGroceriesEvent(
                            getOrder()?.id,
                            result.responseCode,
                            savedCards.size,
                            provider.value
                        )
                    )
                    onComplete()
                } else {
                    _checkoutState.update {
                        it.copy(isSavedCardsLoading = false)
                    }
                    // Only an Error result is logged, with no card count; other non-fetched
                    // results just clear the spinner.
                    if (result is FetchState.Error) {
                        logCheckoutAnalytics(
                            FetchSavedCardEvent.FetchSavedCardGroceriesEvent(
                                orderId = getOrder()?.id,
                                responseCode = (result.error as ErrorResponseDTO?)?.error?.httpResponseCode,
                                cardCount = null,
                                provider = provider.value
                            )
                        )
                    }
                    onComplete()
                }
            }
        }
    }

    fun logCheckoutAnalytics(event: FetchSavedCardEvent) {
        eventHandler.trackPrimaryListing(event)
    }

    // Returns at once if tip options are already loaded. A failed load stores ErrorFetchingTips
    // with the error.
    fun fetchTips() {
        if (_checkoutState.value.driverTipState is DriverTipSettingState.TipSettingReady) return
        groceryOrderRepository.getTips { data, error ->
            if (data != null) {
                _checkoutState.value = _checkoutState.value.copy(
                    driverTipState = DriverTipSettingState.TipSettingReady(
                        tips = data
                    )
                )
                // Applies the default option straight away. For example, tips [10, 20, 30] with
                // default 1 give TipSelected(1, 20), and an out-of-range default sends 0.
                applyTip(
                    TipSelection.TipSelected(
                        data.default,
                        data.tips.getOrNull(data.default) ?: 0
                    )
                )
            } else {
                _checkoutState.value = _checkoutState.value.copy(
                    driverTipState = DriverTipSettingState.ErrorFetchingTips(error)
                )
            }
        }
    }

    // Extra options are indexed after the preset list: action index 0 with 3 presets becomes 4.
    // The extra flag makes applyTip show isExtraTipLoading instead of isLoading.
    fun applyDriverTipAction(driverTipAction: DriverTipAction) {
        val tips: TipsDTO = getTipsDTO ?: return
        val tipIndex = driverTipAction.tipIndex + 1 + tips.tips.size
        val tipValue = driverTipAction.tipValue
        applyTip(TipSelection.TipSelected(tipIndex, tipValue), true)
    }

    // A done action with tips, a value and an index of 0 or more sends the tip with the same
    // offset as extra options. For example, index 2 with 3 presets becomes 6.
    fun applyTipAction(action: TipSelection.Done) {
        val tips: TipsDTO? = getTipsDTO
        val tipValue = action.tipValue
        if (tips != null && tipValue != null && (action.tipIndex ?: -1) > -1) {
            val tipIndex = action.tipIndex!! + 1 + tips.tips.size
            applyTip(TipSelection.TipSelected(tipIndex, tipValue))
            return
        }

        // Otherwise no request is sent; the state is only realigned to the preset that matches the
        // selected value.
        val selectedValue = getSelectedTipValue()
        if (selectedValue != null && tips != null) {
            // The selected value is truncated to an Int before the lookup: 20.0 in [10, 20, 30]
            // gives index 1, and a value not in the list changes nothing.
            val index = tips.tips.indexOf(selectedValue.toInt())
            if (index > -1) {
                _checkoutState.update {
                    it.copy(
                        action = DriverTipEvent.Idle,
                        timestamp = System.currentTimeMillis(),
                        driverTipState = DriverTipSettingState.TipSettingReady(
                            tips = tips,
                            selectedIndex = index,
                            total = selectedValue,
                            tipValue = selectedValue
                        )
                    )
                }
            }
        }
    }

    // Resets the message state to its defaults.
    fun clearCheckoutError() {
        displayMessageUIState.value = OrderReviewDisplayMessageState()
    }

    // Returns without a request when there is no order or no tip options, or when the tip equals
    // the order's current total tip. The state is updated optimistically before the request goes
    // out.
    fun applyTip(action: TipSelection.TipSelected, isExtraOption: Boolean = false) {
        val order = checkoutStateFlow.value.order ?: return
        val tipValue = action.tipValue
        val driverTip = order.driverTip
        // The counter is bumped before the early returns below, so even a call that sends nothing
        // makes any earlier pending callback stale.
        val requestId = ++tipRequestCounter

        // The current total is truncated before comparing: a total tip of 20.5 and a request of 20
        // send nothing.
        if (tipValue == getDriverTipAmount().toInt()) return
        val tips: TipsDTO = getTipsDTO ?: return
        val instructions = order.deliveryInfo?.instructions.orEmpty()
        // Raising the tip first marks AttemptIncreaseDriverTip; lowering it or keeping it equal
        // marks Idle.
        _checkoutState.update {
            it.copy(
                action = if (driverTip < tipValue) DriverTipEvent.AttemptIncreaseDriverTip else DriverTipEvent.Idle,
                driverTipState = DriverTipSettingState.TipSettingReady(
                    tips = tips,
                    selectedIndex = action.tipIndex,
                    total = tipValue.toFloat(),
                    tipValue = tipValue.toFloat(),
                    isLoading = !isExtraOption,
                    isExtraTipLoading = isExtraOption
                )
            )
        }
        // The request carries the tip with the order's existing instructions. A callback is
        // applied only if no newer applyTip call has bumped the counter since.
        groceryOrderRepository.setDriverTip(
            order.id,
            DriverTipAndInstrRequestDTO(tipValue, instructions)
        ) { updatedOrder, error ->
            if (requestId == tipRequestCounter) {
                _checkoutState.update {
                    it.copy(
                        action = when {
                            tipValue < driverTip -> DriverTipEvent.DecreaseDriverTip
                            driverTip < tipValue -> DriverTipEvent.IncreaseDriverTip
                            else -> DriverTipEvent.Idle
                        },
                        timestamp = System.currentTimeMillis(),
                        driverTipState = if (updatedOrder != null) DriverTipSettingState.TipSettingReady(
                            tips = tips,
                            selectedIndex = action.tipIndex,
                            total = action.tipValue.toFloat(),
                            tipValue = action.tipValue.toFloat(),
                            isLoading = false,
                            isExtraTipLoading = false
                        ) else
                            DriverTipSettingState.ErrorSettingTip(
                                error = error,
                                selectedIndex = getSelectedTipIndex(),
                                total = getTipAmount(),
                                tipValue = getSelectedTipValue(),
                                tips = tips,
                                isLoading = false,
                                isExtraTipLoading = false
                            )
                    )
                }
            }
        }
    }

    // These getters read derived fields of the current state; getSelectedTipIndex and getTipAmount
    // fill the ErrorSettingTip state in applyTip's callback.
    fun getSelectedTipValue(): Float? {
        return checkoutStateFlow.value.driverTipPercentage
    }

    private fun getSelectedTipIndex(): Int {
        return checkoutStateFlow.value.driverTipAmount
    }

    private fun getTipAmount(): Float {
        return checkoutStateFlow.value.driverTipValue
    }

    // Null when the state has no tip display; otherwise it becomes the selection handleTipAction
    // re-applies.
    private fun getSelectedTip(): TipSelection.TipSelected? {
        return checkoutStateFlow.value.driverTipDisplay?.let { TipSelection.TipSelected(it.tipIndex, it.tipValue) }
    }

    // 0 when there is no order or totals; applyTip compares requested tips against this value.
    private fun getDriverTipAmount(): Float {
        return checkoutStateFlow.value.order?.totals?.driverTip ?: 0.0f
    }

    // Does nothing without an order or a card uuid. A successful delete clears the selected card
    // and logs the removal, then shows the success message only once the saved cards have been
    // reloaded.
    fun deleteSavedCard(card: SavedCardDTO, successMessage: String, errorMessage: String) {
        if (orderLiveData.value == null) return
        val uuid = card.uuid ?: return
        deleteSavedCardUseCase.deleteCard(viewModelScope, uuid) { result ->
            when (result) {
                is FetchState.Loading -> {
                    // The deleter's Loading state reuses the saved-cards spinner.
                    _checkoutState.update {
                        it.copy(isSavedCardsLoading = true)
                    }
                }

                is FetchState.Error -> {
                    _checkoutState.update {
                        it.copy(isSavedCardsLoading = false)
                    }
                    showMessage(
                        message = errorMessage,
                        isError = true,
                        showToast = true,
                        showAction = false
                    )
                }

                else -> {
                    // Clearing the selection lets refreshSavedCards pick a default card or
                    // NEW_CARD again.
                    _checkoutState.update {
                        it.copy(selectedCard = null)
                    }

                    logEvent(RemoveCardEvent.RemoveCardFromGroceriesOrderReviewEvent(card.provider))
                    refreshSavedCards {
                        showMessage(
                            message = successMessage,
                            isError = false,
                            showToast = true,
                            showAction = false
                        )
                    }
                }
            }
        }
    }

    // couponCode is set even when no order is loaded, and in that case no request is sent and
    // onResult is never called.
    fun applyCoupon(
        couponNum: String,
        otp: String?,
        actionKey: String?,
        onResult: (OrderState) -> Unit
    ) {
        couponCode = couponNum
        orderLiveData.value?.apply {
            val orderId = id
            applyGroceryCouponUseCase.apply(
                viewModelScope,
                orderId,
                couponCode,
                otp,
                actionKey
            ) { result ->

                when (result) {
                    is FetchState.Fetched -> {
                        // The returned order is saved to the repository before onResult runs. A
                        // missing response code is reported as 200.
                        val orderDTO = result.result as GroceryOrderDTO
                        groceryOrderRepository.saveOrder(orderDTO)
                        val responseCode = result.responseCode ?: 200

                        onResult(
                            OrderState.GrocerySuccess(
                                orderDTO,
                                couponNum,
                                responseCode,
                                SearchCategory.GROCERY,
                            )
                        )
                    }

                    is FetchState.Loading -> {
                        onResult(OrderState.Loading)
                    }

                    is FetchState.Error -> {
                        // A precondition-required error becomes ErrorWithActions using the server
                        // dialog's title, body and actions. Other errors become a plain Error
                        // built from the error texts.
                        val errorResponseDTO = result.error as ErrorResponseDTO
                        val error = errorResponseDTO.error
                        if (error != null && error.isPreconditionRequired()) {
                            val dialog = errorResponseDTO.dialog
                            // Dialog texts are preferred, with the error's title and friendly
                            // message as fallbacks.
                            val title = dialog?.title ?: errorResponseDTO.error?.title.orEmpty()
                            val body =
                                dialog?.body ?: errorResponseDTO.error?.friendlyMessage.orEmpty()
                            val code = errorResponseDTO.error?.httpResponseCode ?: 0
                            val errorCode = errorResponseDTO.error?.errorCode.orEmpty()
                            // True when an OTP was sent with this attempt, so the screen can tell
                            // a failed OTP from a first try.
                            val isOtpAttempt = !otp.isNullOrBlank()
                            val actions = dialog?.actions.orEmpty()

                            onResult(
                                OrderState.ErrorWithActions(
                                    orderId = orderId,
                                    title = title,
                                    message = body,
                                    errorCode = code,
                                    errorStatusCode = errorCode,
                                    isOtpNotEmpty = isOtpAttempt,
                                    actions = actions,
                                    coupon = couponNum,
                                    vertical = SearchCategory.GROCERY
                                )
                            )
                        } else {
                            val title = errorResponseDTO.error?.title.orEmpty()
                            val body = errorResponseDTO.error?.friendlyMessage.orEmpty()
                            val code = errorResponseDTO.error?.httpResponseCode ?: 0
                            val errorCode = errorResponseDTO.error?.errorCode.orEmpty()
                            val isOtpAttempt = !otp.isNullOrBlank()

                            onResult(
                                OrderState.Error(
                                    orderId = orderId,
                                    title = title,
                                    message = body,
                                    errorCode = code,
                                    errorStatusCode = errorCode,
                                    isOtpNotEmpty = isOtpAttempt,
                                    coupon = couponNum,
                                    vertical = SearchCategory.GROCERY
                                )
                            )
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * The order as the screen first saw it. The purchase is tracked from this copy once the order
     * is confirmed, since the live cart is cleared by then.
     */
    var cartSnapshot: GroceryOrderDTO? = null
        private set

    // Keeps whatever order the LiveData holds at call time, which may be null.
    fun saveCartSnapshot() {
        cartSnapshot = orderLiveData.value
    }

    /**
     * Logs the purchase events from the given order copy.
     */
    fun trackPurchase(order: GroceryOrderDTO?) {
        // Only submits the purchase through saveOrder; the Adjust and online-sales events are sent
        // by onOrderConfirmed.
        order ?: return
        viewModelScope.launch(Dispatchers.IO) { saveOrder(order) }
    }

    // Each read builds a flow from the LiveData current at that moment.
    val orderFlow: Flow<GroceryOrderDTO?>
        get() = orderLiveData.asFlow()

    /**
     * Loads what the review screen needs once per order: the vitality flag, the saved cards and
     * their details config, and the tip options. The order first seen is kept as initialData.
     */
    fun loadInitialData() {
        // Here only initialData, the vitality collector and fetchTips are started; saved cards and
        // the card details config load in loadPaymentMethods.
        _checkoutState.update { it.copy(initialData = orderLiveData.value) }
        observeVitality()
        fetchTips()
    }

    // Loads the add-card config and the saved cards together.
    fun loadPaymentMethods() {
        observeCardDetailsConfig()
        refreshSavedCards()
    }

    // Errors are dropped, and a null order is ignored by postOrder.
    fun loadOrderSummary() {
        fetchOrder { order, _ -> postOrder(order) }
    }

    /**
     * The order is paid: the payment flow is over, and the Adjust and online-sales completion
     * events are sent for it. The purchase itself is logged through trackPurchase.
     */
    fun onOrderConfirmed(order: GroceryOrderDTO): Job {
        // Ends the payment flow before the analytics start, so the flag is already clear when the
        // Job is returned.
        paymentFlowActive = false
        return viewModelScope.launch(Dispatchers.IO) {
            GroceryAnalyticsTracker.instance.trackOrderAdjustEvents(order)
            trackSalesComplete(order)
        }
    }

    // Changed only through updateSingleUseNoticeShown.
    var singleUseNoticeShown = false
        private set

    fun updateSingleUseNoticeShown(shown: Boolean) {
        singleUseNoticeShown = shown
    }

    /**
     * Flags the payment section: a new animation key makes the payment control redraw its error.
     */
    fun showPaymentMethodError() {
        // Unlike refreshCheckoutState, the new key is set at once.
        _checkoutState.update { it.withNewPaymentAnimationKey() }
    }

    /**
     * Re-applies the order's current WiCode. Valid when the server accepts it again.
     */
    fun validateWiCode(onResult: (WiCodeState) -> Unit) {
        // Does nothing without an order. Otherwise the current code is sent again, a returned
        // order is saved to the repository, and any other outcome becomes Error with possibly null
        // texts.
        val order = orderLiveData.value ?: return
        groceryOrderRepository.applyWiCode(getWiCode(), order.id) { orderDTO, error ->
            if (orderDTO != null) {
                groceryOrderRepository.saveOrder(orderDTO)
                onResult(WiCodeState.Valid)
            } else {
                onResult(WiCodeState.Error(error?.error?.title, error?.error?.friendlyMessage))
            }
        }
    }

    /**
     * Sends the tip that failed to set again.
     */
    fun retryTipAction() {
        // Works only while the state is ErrorSettingTip with a value. The value is truncated to an
        // Int and resent with the stored index, so applyTip may still skip it if it matches the
        // current total.
        val state = checkoutStateFlow.value.driverTipState as? DriverTipSettingState.ErrorSettingTip ?: return
        val tipValue = state.tipValue ?: return
        applyTip(TipSelection.TipSelected(state.selectedIndex, tipValue.toInt()))
    }

    // Same value as getOrder, as a property.
    val currentOrder: GroceryOrderDTO?
        get() = checkoutStateFlow.value.order

    // The screen reads and collects the whole checkout state.
    val uiState: StateFlow<GroceryOrderReviewUIState>
        get() = checkoutStateFlow

    // Each call starts another collector, and every value it receives overwrites checkingOutState.
    fun observeCheckingOut(
        checkingOut: Flow<Boolean>
    ) = viewModelScope.launch {
        checkingOut.collectLatest { checkingOutState.value = it }
    }

    // Wraps a callback so that it is always invoked from the view model's scope
    fun onMessage(
        callback: (String) -> Unit
    ): (String) -> Unit = { message ->
        viewModelScope.launch { callback(message) }
    }

    // The address is selected first, then updateAddress runs with the caller's callback, sent to
    // order id 0 when no order is loaded.
    fun streamPayload(
        address: AddressDTO,
        callback: (GroceryOrderDTO?, ErrorResponseDTO?) -> Unit
    ) = viewModelScope.launch {
        setSelectedAddressUseCase.selectAddress(address)
        groceryOrderRepository.updateAddress(
            orderLiveData.value?.id ?: 0,
            address,
            callback
        )
    }

    // A null address clears the state's address here, whereas the session-flow collectors skip
    // nulls.
    fun setAddressStateUpdate(
        addresses: Flow<AddressDTO?>
    ) = viewModelScope.launch {
        // Only the address in the checkout state is set; no far-away check is started here.
        addresses.collectLatest { address ->
            _checkoutState.value = _checkoutState.value.copy(
                address = address
            )
        }
    }

    /** The order under checkout, for Java bindings: the two getOrderLiveData forms are ambiguous there. */
    val orderData: LiveData<GroceryOrderDTO>
        get() = orderLiveData
}
