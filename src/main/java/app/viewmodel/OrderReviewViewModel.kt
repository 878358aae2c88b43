/*
 * Holds the state of an order-review and payment screen and turns each user choice into an updated
 * copy of the order. Most state lives in one RestaurantAndShopOrderReviewUIState inside
 * orderStateFlow, exposed as uiState. Payment type, tip, donation, instructions and codes each
 * build a modified order and pass it to updateOrderAndStateFlows, which reapplies those choices,
 * publishes the result and saves it to RestaurantOrdersRepository. loadOrder has to run first,
 * because it seeds the order and most other methods return early while getOrder() is null. Network
 * use cases answer through FetchState callbacks; messages go to a separate messageStateFlow and
 * loyalty results to LiveData.
 */
package app.viewmodel

import address.domain.FetchUserAddress
import address.domain.GetSessionFlow
import address.domain.SelectAddress
import address.location.FarAwayChecker
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.payment.PaymentMethod
import analytics10.ListingAnalytics
import app.checkout.RemoteConfigUseCase
import app.checkout.state.DriverTipState
import app.checkout.state.OrderReviewDisplayMessageState
import app.checkout.state.RestaurantAndShopOrderReviewUIState
import app.domain.session.FetchUserByIdUseCase
import app.domain.session.GetSavedUserUseCase
import app.domain.session.LogoutUseCase
import app.donations.DonationOption2
import app.fetch.FetchState
import app.order.flow.ApplyCouponUseCase
import app.order.ui.OrderState
import app.orderreview.payment.EbucksOrderReviewSubmitter
import app.orderreview.payment.OrderReviewLoader
import app.orderreview.payment.RemoteConfigLoader
import app.orderreview.payment.RestaurantOrderLoader
import app.payment.tipping.TipSelection
import app.payment.tipping.TipFlowEvent
import app.payments.events.FetchSavedCardEvent
import app.payments.events.RemoveCardEvent
import app.remoteconfig.CardTypeFlowFactory
import app.remoteconfig.OrderReviewConfigProvider
import restaurant.wicode.RestaurantWiCodeRedeemer
import savedcards3.SavedCardDeleter
import savedcards3.SavedCardsLoader
import app.session.UserStore
import app.usecase.ProgramLaunchUseCase
import app.usecase.RepositoryCallUseCase
import app.util.SafeRunner
import app.util.TokenGenerator
import app.model2.SearchCategory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.domain.model.cards.SavedCardsResponseDTO
import com.galvevo.domain.model.order.hasWicode
import com.galvevo.domain.model.order.isCashPayment
import com.galvevo.domain.model.order.isDelivery
import com.galvevo.domain.model.order.tip.DriverTipConfigDTO
import com.galvevo.domain.model.order_review.loyalty.LoyaltyResponseDTO
import com.galvevo.domain.model.order_review.loyalty.ValidateLoyaltyDTO
import com.galvevo.domain.model.order_review.review.ReviewEbucksAccountDTO
import com.galvevo.domain.model.payment.GooglePayResponseDTO
import com.galvevo.domain.model.payment.PaymentMethodDTO
import com.galvevo.domain.model.payment.StitchPaymentAccountDTO
import com.galvevo.domain.model.payment.StitchPaymentAccountTokenDTO
import com.galvevo.domain.model.payment.SupportedPaymentMethod
import com.galvevo.domain.model.payment.SupportedPaymentMethodsDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.restaurant_order.donation.DonationProgrammeResponseDTO
import com.galvevo.domain.model.restaurant_order.wicode
import com.galvevo.domain.model.saved_cards.PayGateCardDetailsConfigDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.repositories.OrderReviewRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import com.galvevo.food.presentation.orders.review.UiState
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * Takes each use case as a constructor parameter. Repositories such as RestaurantOrdersRepository,
 * OrderReviewRepository and the shop and restaurant landing repositories are reached through their
 * shared instance objects instead.
 */
class OrderReviewViewModel(
    private val streamSelectedAddressUseCase: GetSessionFlow,
    private val setSelectedAddressUseCase: SelectAddress,
    private val reviewOrderUseCase: EbucksOrderReviewSubmitter,
    internal val getMatchingSavedAddressUseCase: FetchUserAddress,
    internal val isFarAwayLocationUseCase: FarAwayChecker,
    internal val getSavedUserUseCase: GetSavedUserUseCase,
    private val logoutUseCase: LogoutUseCase,
    private val saveLoyaltyIdUseCase: ProgramLaunchUseCase,
    private val getLoyaltyIdUseCase: RepositoryCallUseCase,
    private val fetchUserByIdUseCase: FetchUserByIdUseCase,
    private val getSavedCardsUseCase: SavedCardsLoader,
    private val deleteSavedCardUseCase: SavedCardDeleter,
    private val getPayGateCardDetailsConfigUseCase: RemoteConfigUseCase,
    private val applyRestaurantCouponUseCase: ApplyCouponUseCase,
    private val fetchOrderForIdUseCase: OrderReviewLoader,
    private val applyWiCodeUseCase: RestaurantWiCodeRedeemer,
    private val getDriverTipsForRenlaToUseCase: RemoteConfigLoader,
    private val getDorrirexVoucherOrderReviewInfoUseCase: OrderReviewConfigProvider,
    val getGooglePaySupportedCardTypesUseCase: CardTypeFlowFactory,
    private val getDonationsProgrammesUseCase: RestaurantOrderLoader,
) : ViewModel() {

    var supportedPaymentMethodsList: List<SupportedPaymentMethod>? = null

    /** The cards the saved-cards sheet last fetched, with its "New card" placeholder; null before the first fetch. */
    var savedCardsList: MutableList<SavedCardDTO>? = null

    /** Whether the payment screen shows its loading state. */
    val mLoading = MutableLiveData(false)

    /**
     * Created here rather than passed in. The three track methods send remove-card events to its
     * secondary-listing call, payment-method events to its item-list call and saved-card events to
     * its primary-listing call.
     */
    private val analyticsTracker = ListingAnalytics()

    /**
     * Starts as an empty LoyaltyResponseDTO so observers never see null, and resetLoyalty puts a
     * fresh empty one back before each validation.
     */
    private var loyaltyResponseLiveData = MutableLiveData(LoyaltyResponseDTO())

    private var isCardSelectedLiveData = MutableLiveData(false)
    /**
     * Flags a failed loyalty validation, exposed as loyaltyErrorThrown. The matching text is in
     * loyaltyErrorMessageLiveData, exposed as loyaltyError.
     */
    private var loyaltyErrorLiveData = MutableLiveData(false)
    private var loyaltyErrorMessageLiveData = MutableLiveData("")
    private var couponCodeLiveData = MutableLiveData("")
    /**
     * Written by the screen through the wiCode getter and read by placeOrder. This is separate
     * from the code stored on the order, which the tip and donation paths use.
     */
    private var wiCodeLiveData = MutableLiveData("")

    /**
     * Has no value until a caller sets one; placeOrder forwards whatever it holds, possibly null,
     * to submitOrderReview.
     */
    private var ebucksAccountLiveData = MutableLiveData<ReviewEbucksAccountDTO?>()

    private var instructionsLiveData = MutableLiveData("")

    private var orderCountLiveData = MutableLiveData(0)

    /**
     * Set by selectPaymentMethod through setCreditCardSelected each time a non-null method
     * arrives. It is true only when the string equals the credit-card type.
     */
    private val isCreditCardSelectedFlow = MutableStateFlow(false)
    private val isCreditCardSelected = isCreditCardSelectedFlow.asStateFlow()

    private var payloadLiveData = MutableLiveData(com.google.gson.JsonObject())

    /**
     * Keeps the last config passed to setDriverTipConfig even when the tip state is None.
     * selectDriverTip and restoreSelectedTip index into its tips list, and every Ready state
     * copies it.
     */
    private val driverTipConfigFlow = MutableStateFlow(DriverTipConfigDTO())
    val driverTipConfigState: StateFlow<DriverTipConfigDTO> = driverTipConfigFlow

    /**
     * When non-null, updateOrderAndStateFlows copies its token into the order's payment.
     * selectPaymentMethod clears it first, so a token from an earlier choice is not attached after
     * the method changes.
     */
    private val googlePayResponseLiveData = MutableLiveData<GooglePayResponseDTO?>()

    /**
     * Single source of screen state. Most writers read value and assign a copy. setSelectedCard,
     * setSpecialInstructions, the address collector and the saved-card handlers use update
     * instead, which reruns its lambda if another write came in between.
     */
    internal val orderStateFlow = MutableStateFlow(RestaurantAndShopOrderReviewUIState())

    /**
     * Kept apart from order state, so loadOrder can reset messages without touching the order.
     * showMessage writes it with a compare-and-set loop.
     */
    private val messageStateFlow = MutableStateFlow(OrderReviewDisplayMessageState())

    val uiState = orderStateFlow.asStateFlow()

    val messageUiState = messageStateFlow.asStateFlow()

    /**
     * Filled from outside this class. fetchSavedFromServer reads it to choose which card provider
     * to ask for, and placeOrder needs an entry whose type equals selectedPaymentType or it
     * submits nothing.
     */
    internal val supportedPaymentMethodsLiveData = MutableLiveData<SupportedPaymentMethodsDTO?>()

    // Donation amount of the option selected when the screen opened
    private val defaultDonationAmount: Int? = orderStateFlow.value.selectedDonation?.value

    init {
        // Starts on the IO dispatcher as soon as the view model exists and runs until
        // viewModelScope is cancelled. collectLatest writes each session address into state.
        // loadOrder later reads that address for its far-away check; if none has arrived by then,
        // it treats the order as not far away.
        viewModelScope.launch(Dispatchers.IO) {
            streamSelectedAddressUseCase.sessionFlow().collectLatest { address ->
                orderStateFlow.update { it.copy(address = address) }
            }
        }
    }

    /**
     * These getters return the backing MutableLiveData itself, so the screen can observe them and
     * also set their values.
     */
    val couponCode: MutableLiveData<String>
        get() = couponCodeLiveData

    val wiCode: MutableLiveData<String>
        get() = wiCodeLiveData

    val instructions: MutableLiveData<String>
        get() = instructionsLiveData

    val payload: MutableLiveData<com.google.gson.JsonObject>
        get() = payloadLiveData

    val isCardSelected: MutableLiveData<Boolean>
        get() = isCardSelectedLiveData

    val ebucksAccountLiveEvent: MutableLiveData<ReviewEbucksAccountDTO?>
        get() = ebucksAccountLiveData

    val loyaltyResponse: MutableLiveData<LoyaltyResponseDTO>
        get() = loyaltyResponseLiveData

    val loyaltyError: MutableLiveData<String>
        get() = loyaltyErrorMessageLiveData

    val loyaltyErrorThrown: MutableLiveData<Boolean>
        get() = loyaltyErrorLiveData

    val orderCount: MutableLiveData<Int>
        get() = orderCountLiveData

    val googlePayResponse: MutableLiveData<GooglePayResponseDTO?>
        get() = googlePayResponseLiveData

    val supportedPaymentMethods: MutableLiveData<SupportedPaymentMethodsDTO?>
        get() = supportedPaymentMethodsLiveData

    /**
     * Kept in UI state apart from the order. A choice made before loadOrder therefore survives,
     * and updateOrderAndStateFlows reapplies it to every later order.
     */
    val selectedPaymentType: String?
        get() = orderStateFlow.value.selectedPaymentType

    val driverTipState: DriverTipState
        get() = orderStateFlow.value.driverTipState

    /**
     * The rounded tip amount taken from a Ready state's total, or 0 for None and any other state.
     * It is not the percentage, which currentTip returns.
     */
    val tipValue: Float
        get() = (orderStateFlow.value.driverTipState as? DriverTipState.Ready)?.total ?: 0.0f

    /**
     * The selected percentage held in a Ready state, or null otherwise. updateOrderAndStateFlows
     * recomputes the order's tip only when this is non-null.
     */
    val currentTip: Float?
        get() = (orderStateFlow.value.driverTipState as? DriverTipState.Ready)?.tipValue

    /**
     * Null unless the tip state is Ready. driverTipConfigState, by contrast, always holds the last
     * loaded config.
     */
    fun getDriverTipConfig(): DriverTipConfigDTO? =
        (orderStateFlow.value.driverTipState as? DriverTipState.Ready)?.tips

    fun getOrder(): RestaurantOrderDTO? = orderStateFlow.value.order

    fun getSelectedCard(): SavedCardDTO? = orderStateFlow.value.selectedCard

    fun getWiCodeUiState(): UiState? = orderStateFlow.value.wiCodeState

    /**
     * Returns an empty string when there is no order, no discounts or no code, so callers test for
     * emptiness rather than null.
     */
    fun getAppliedWiCode(): String = getOrder()?.discounts?.wiCode?.code ?: ""

    fun getWiCodeType(): String = getOrder()?.discounts?.wiCode?.type ?: ""

    fun trackRemoveCardEvent(event: RemoveCardEvent) {
        analyticsTracker.trackSecondaryListing(event)
    }

    fun trackPaymentMethodEvent(event: PaymentMethod) {
        analyticsTracker.trackItemList(event)
    }

    fun trackFetchSavedCardEvent(event: FetchSavedCardEvent) {
        analyticsTracker.trackPrimaryListing(event)
    }

    /**
     * Clears the response and message but leaves loyaltyErrorLiveData alone; onLoyaltyValidated
     * sets that flag. Because postValue is used, observers see the cleared values only once the
     * main thread runs, and a later post before then replaces them.
     */
    private fun resetLoyalty() {
        loyaltyResponseLiveData.postValue(LoyaltyResponseDTO())
        loyaltyErrorMessageLiveData.postValue("")
    }

    /**
     * Waits half a second in viewModelScope, then swaps the state for resetTransientState(). The
     * value is read after the delay, so edits made while waiting are kept, except for what
     * resetTransientState clears.
     */
    fun resetTransientStateDelayed(): Job =
        viewModelScope.launch {
            delay(500L)
            orderStateFlow.value = orderStateFlow.value.resetTransientState()
        }

    fun logout(): Job =
        viewModelScope.launch {
            SafeRunner.runSuspendLogged { }
            SafeRunner.runLogged { logoutUseCase.logout(viewModelScope) { } }
        }

    fun selectPaymentMethod(paymentMethod: String?) {
        // Cleared first, so any updateOrderAndStateFlows call below builds the order without a
        // wallet token.
        googlePayResponseLiveData.value = null
        val order = getOrder()
        // A method chosen before the order has loaded is kept, and applied to the order once it loads.
        if (paymentMethod != null) {
            // updatePaymentType returns a new order. The result is null when no order has loaded
            // yet, and in that case only the stored selection changes.
            val orderDto = order?.updatePaymentType(paymentMethod)
            setCreditCardSelected(paymentMethod == PaymentMethodDTO.PaymentMethodType.CREDIT_CARD.type)
            // Read before the state is overwritten, so it still holds the previous method for the
            // change check below.
            val currentPaymentMethod = selectedPaymentType
            orderStateFlow.value = orderStateFlow.value.copy(selectedPaymentType = paymentMethod)
            orderDto?.let { updateOrderAndStateFlows(it) }
            // Analytics fire only on a real change, so picking the same method twice sends one
            // event.
            if (currentPaymentMethod != paymentMethod) {
                viewModelScope.launch(Dispatchers.IO) {
                    // Wait until the saved cards are loaded so the card count is accurate
                    val orderStateValue = uiState.filter { !it.isSavedCardsLoading }.firstOrNull()
                    if (orderStateValue != null) {
                        trackPaymentMethodEvent(
                            PaymentMethod.Restaurant(
                                orderStateValue.savedCards.size,
                                orderStateValue.order?.id,
                                paymentMethod,
                                orderStateValue.selectedPaymentMethod?.isActive,
                                orderStateValue.order?.payment?.provider,
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * The central write path for the order. Callers pass any order: a server result, a locally
     * edited copy, or one with a new tip or donation. State ends up with a version that has the
     * wallet token, payment type, instructions, tip and donation reapplied, plus a new timestamp
     * and the RestaurantAndShopOrderUpdate action.
     */
    fun updateOrderAndStateFlows(order: RestaurantOrderDTO) {
        val orderCopy = order.copy()
        // Only when a wallet response exists does the payment get a new stitch account holding its
        // token and TokenGenerator.screenDimensions. Otherwise the payment keeps whatever account
        // it already had.
        if (googlePayResponseLiveData.value != null) {
            orderCopy.payment?.let { payment ->
                payment.stitchAccount = StitchPaymentAccountDTO()
                payment.stitchAccount?.stitch = StitchPaymentAccountTokenDTO()
                payment.stitchAccount?.stitch?.paymentToken =
                    googlePayResponseLiveData.value?.paymentMethodData?.tokenizationData?.token
                payment.stitchAccount?.stitch?.screenDimensions = TokenGenerator.screenDimensions
            }
        }
        // The stored selection overrides the payment type on the incoming order, so orders
        // returned by applyCoupon or applyWiCode carry the user's current choice.
        val paymentType = selectedPaymentType
        var orderWithInstructions =
            (if (paymentType != null) orderCopy.updatePaymentType(paymentType) else orderCopy)
                .updateSpecialInstructions(uiState.value.specialInstructions)

        val selectedTip = currentTip
        // Collection orders, and orders without a selected percentage, keep whatever tip they
        // arrived with.
        if (orderWithInstructions.isDelivery && selectedTip != null) {
            // Derive the driver tip amount from the tip percentage and subtotal
            orderWithInstructions =
                orderWithInstructions.updateDriverTip((order.totals.subtotal * selectedTip).roundToInt() / 100.0f)
        }

        // Takes the first non-null of the construction-time default, the incoming order's donation
        // and the current state order's donation, falling back to 0. For example, with no default
        // and an incoming donation of 5, the order gets updateRestaurantDonation(5). Zero or less
        // leaves the donation as it is.
        val selectedRestaurantDonation =
            defaultDonationAmount
                ?: order.restaurant?.donation
                ?: getOrder()?.restaurant?.donation ?: 0

        val updatedOrder =
            if (selectedRestaurantDonation > 0) {
                orderWithInstructions.updateRestaurantDonation(selectedRestaurantDonation)
            } else {
                orderWithInstructions
            }
        // The timestamp changes on every call, so the new state differs from the old one even when
        // the order is equal. This lets the StateFlow emit, since it skips equal values.
        orderStateFlow.value = orderStateFlow.value.copy(
            timestamp = System.currentTimeMillis(),
            action = TipFlowEvent.RestaurantAndShopOrderUpdate,
            order = updatedOrder,
        )
        // Also stored in the shared repository, which loadOrder reads by id, so reopening the
        // order brings these edits back.
        RestaurantOrdersRepository.instance.saveOrder(updatedOrder)
    }

    fun applyCoupon(
        couponCode: String,
        otp: String,
        reference: String?,
        onResponse: (OrderState) -> Unit,
    ) {
        // Reports Loading, then a success or one of two error shapes, through onResponse. Nothing
        // is reported when no order is loaded, and non-final FetchStates fall into the empty else
        // branch.
        viewModelScope.launch {
            val order = getOrder() ?: return@launch
            onResponse(OrderState.Loading)
            applyRestaurantCouponUseCase.applyCoupon(viewModelScope, order.id, couponCode, otp, reference) {
                when (it) {
                    is FetchState.Fetched -> {
                        // State is updated before the callback, so the screen sees the new totals
                        // when it handles success.
                        updateOrderAndStateFlows(it.result as RestaurantOrderDTO)
                        // A missing response code is reported as 200, and the vendor type comes
                        // from getVendorType.
                        onResponse(
                            OrderState.RestaurantAndShopSuccess(
                                it.result as RestaurantOrderDTO,
                                couponCode,
                                it.responseCode ?: 200,
                                getVendorType(order.restaurant?.id),
                            ),
                        )
                    }

                    is FetchState.Error -> {
                        val error = (it.error as com.galvevo.domain.model.ErrorResponseDTO).error
                        // Precondition-required errors get the variant with actions. It prefers
                        // the dialog's title and body over the error's own and carries the dialog
                        // actions. The boolean says whether an OTP was sent with this attempt.
                        if (error != null && error.isPreconditionRequired()) {
                            onResponse(
                                OrderState.ErrorWithActions(
                                    order.id,
                                    it.error.dialog?.title ?: it.error.error?.title ?: "",
                                    it.error.dialog?.body ?: it.error.error?.friendlyMessage ?: "",
                                    it.error.error?.httpResponseCode ?: 0,
                                    it.error.error?.errorCode ?: "",
                                    otp.isNotEmpty(),
                                    it.error.dialog?.actions ?: emptyList(),
                                    couponCode,
                                    getVendorType(order.restaurant?.id),
                                ),
                            )
                        } else {
                            // Any other error uses only the error's own fields, with empty strings
                            // and 0 standing in for missing ones.
                            onResponse(
                                OrderState.Error(
                                    order.id,
                                    it.error.error?.title ?: "",
                                    it.error.error?.friendlyMessage ?: "",
                                    it.error.error?.httpResponseCode ?: 0,
                                    it.error.error?.errorCode ?: "",
                                    otp.isNotEmpty(),
                                    couponCode,
                                    getVendorType(order.restaurant?.id),
                                ),
                            )
                        }
                    }

                    else -> {
                    }
                }
            }
        }
    }

    fun selectDriverTip(driverTipAction: TipSelection.TipSelected) {
        // Custom tips are positioned after the preset tips
        val offSetIndex = driverTipAction.tipIndex + 1 + driverTipConfigFlow.value.tips.size
        // Example: with four preset tips, custom index 0 becomes 0 + 1 + 4 = 5. Indices 0 to 3
        // stay with the presets, and index 4 is never produced here. The value passes through
        // unchanged.
        setSelectedTipState(TipSelection.TipSelected(offSetIndex, driverTipAction.tipValue))
    }

    /**
     * Reselects the stored percentage only if its Int truncation is one of the presets. For
     * example, 12.5 truncates to 12 and is restored only if 12 is a preset; otherwise nothing
     * changes. A restore runs setSelectedTipState again, which recomputes the order's tip.
     */
    fun restoreSelectedTip() {
        val tip = currentTip
        if (tip != null) {
            val index = driverTipConfigFlow.value.tips.indexOf(tip.toInt())
            if (index > -1) {
                setSelectedTipState(TipSelection.TipSelected(index, tip.toInt()))
            }
        }
    }

    /**
     * Called by loadOrder on the main thread with the freshly read order. It stores the config and
     * also puts that order into state, so this is where the screen's order first appears.
     */
    internal fun setDriverTipConfig(
        order: RestaurantOrderDTO?,
        config: DriverTipConfigDTO,
    ) {
        driverTipConfigFlow.value = config
        val driverTipValue = config.getDefaultTipValue()
        // Collection orders and a missing order get None, which makes tipValue 0 and currentTip
        // null.
        val tipState =
            if (order != null && order.isDelivery) {
                DriverTipState.Ready(tips = config)
            } else {
                DriverTipState.None
            }

        orderStateFlow.value = orderStateFlow.value.copy(
            driverTipState = tipState,
            order = order,
        )
        // Only a delivery order takes the default tip, so a collection order keeps
        // DriverTipState.None.
        if (driverTipValue != null && tipState is DriverTipState.Ready) {
            // config.defaultTip is used as the selected index, paired with the default value.
            // setSelectedTipState then computes the tip on the order stored just above.
            setSelectedTipState(TipSelection.TipSelected(config.defaultTip, driverTipValue))
        }
    }

    /**
     * Turns a percentage selection into an amount, picks an action by comparing it with the tip
     * already on the order, and republishes. It returns at once when no order is loaded.
     */
    fun setSelectedTipState(driverTipAction: TipSelection.TipSelected) {
        val order = getOrder() ?: return
        val value = driverTipAction.tipValue
        val driverTip = order.driverTip
        val percentage = value.toFloat()
        // Example: a subtotal of 200 and a value of 15 give 3000, rounded, then divided by 100 to
        // 30.0.
        val driverTipValue = (order.totals.subtotal * percentage).roundToInt() / 100.0f

        val orderWithDriverTip =
            if (order.isDelivery) {
                order.updateDriverTip(driverTipValue)
            } else {
                order
            }

        // If the order held 20.0 and the new amount is 30.0, the action is IncreaseDriverTip;
        // equal amounts give Idle. The Ready state stores the amount as total, the percentage as
        // tipValue and the current config as tips.
        orderStateFlow.value = orderStateFlow.value.copy(
            action = when {
                driverTipValue < driverTip -> TipFlowEvent.DecreaseDriverTip
                driverTip < driverTipValue -> TipFlowEvent.IncreaseDriverTip
                else -> TipFlowEvent.Idle
            },
            driverTipState =
                DriverTipState.Ready(
                    selectedIndex = driverTipAction.tipIndex,
                    total = (orderWithDriverTip.totals.subtotal * percentage).roundToInt() / 100.0f,
                    tipValue = percentage,
                    tips = driverTipConfigFlow.value,
                ),
        )

        // When the order carries an applied code, it is redeemed again with that code. Its success
        // path republishes the server's order through updateOrderAndStateFlows, and this callback
        // records each code state, including Loading, with the ApplyWiCode action.
        if (orderWithDriverTip.hasWicode && orderWithDriverTip.wicode.isNotBlank()) {
            applyWiCode(orderWithDriverTip.wicode) { wiCodeState ->
                orderStateFlow.value = orderStateFlow.value.copy(
                    action = TipFlowEvent.ApplyWiCode,
                    wiCodeState = wiCodeState,
                )
            }
        }

        // Runs after the Ready state is set, so the currentTip read inside
        // updateOrderAndStateFlows already holds the new percentage.
        updateOrderAndStateFlows(orderWithDriverTip)
    }

    fun getOrderDonation(orderId: Int) {
        // Fetches the donation programmes for the given id and hands every reported state to
        // updateOrderReviewDonationProgramme.
        getDonationsProgrammesUseCase.loadRestaurantOrders(viewModelScope, orderId) {
            updateOrderReviewDonationProgramme(it)
        }
    }

    /**
     * Shows the programme only for a fetched, non-empty list on a non-cash order, keeping just the
     * first programme. An empty list, an error or any other state passed in hides it.
     */
    private fun updateOrderReviewDonationProgramme(response: FetchState) {
        if (response is FetchState.Fetched) {
            val result = response.result as DonationProgrammeResponseDTO
            if (result.donationProgrammes.isNotEmpty()) {
                orderStateFlow.value = orderStateFlow.value.copy(
                    showDonationProgramme = !getOrder().isCashPayment,
                    donationProgrammeDTO = result.donationProgrammes.firstOrNull(),
                )
            } else {
                orderStateFlow.value = orderStateFlow.value.copy(showDonationProgramme = false)
            }
        } else {
            orderStateFlow.value = orderStateFlow.value.copy(showDonationProgramme = false)
        }
    }

    /**
     * Replaces only the selection and leaves the order's payment alone; placeOrder reads the
     * card's uuid at submit time.
     */
    fun setSelectedCard(card: SavedCardDTO?) {
        orderStateFlow.update { currentState ->
            currentState.copy(
                selectedCard = card,
            )
        }
    }

    /**
     * Gets user's saved cards
     *
     * @param onComplete A callback to be invoked after the cards are fetched
     */
    fun fetchSavedFromServer(onComplete: () -> Unit) {
        viewModelScope.launch {
            // Set before the request, so selectPaymentMethod's analytics wait for this fetch to
            // end.
            orderStateFlow.value = orderStateFlow.value.copy(isSavedCardsLoading = true)
            // The credit-card entry's provider decides the filter. Only a match with the PAYGATE
            // constant's value asks for that provider alone; anything else, including no methods
            // loaded yet, asks for ALL.
            val creditCardProvider =
                supportedPaymentMethods.value?.payment_methods
                    ?.firstOrNull { it.type == PaymentMethodDTO.PaymentMethodType.CREDIT_CARD.type }
                    ?.provider
            val payGate = SavedCardDTO.Provider.PAYGATE
            val provider = if (creditCardProvider != payGate.value) SavedCardDTO.Provider.ALL else payGate
            getSavedCardsUseCase.loadCards(scope = viewModelScope, provider = provider) { result: FetchState ->
                when (result) {
                    is FetchState.Loading -> {
                    }

                    is FetchState.Fetched -> {
                        // Read before the state is replaced, so the old selection can be checked
                        // against the new list. A null items list counts as no cards.
                        val currentCard = orderStateFlow.value.selectedCard
                        val cards = (result.result as SavedCardsResponseDTO).items ?: emptyList()
                        val defaultCard = cards.firstOrNull { it.isDefault }
                        orderStateFlow.value = orderStateFlow.value.copy(
                            isSavedCardsLoading = false,
                            savedCards = cards,
                        )
                        // Only change the selection when the selected card is no longer saved
                        if (cards.none { it.uuid == currentCard?.uuid }) {
                            // When the selection is gone, a default card takes its place. With no
                            // cards at all, a placeholder with uuid NEW_CARD is selected. With
                            // cards but none marked default, the old selection stays.
                            if (defaultCard != null) {
                                setSelectedCard(defaultCard)
                            } else if (cards.isEmpty()) {
                                setSelectedCard(SavedCardDTO(uuid = "NEW_CARD", label = "New card"))
                            }
                        }
                        trackFetchSavedCardEvent(
                            FetchSavedCardEvent.FetchSavedCardFoodEvent(
                                getOrder()?.id,
                                result.responseCode,
                                cards.size,
                                provider.value,
                            ),
                        )
                        // onComplete runs on both the fetched and the error path, but not for
                        // Loading or Complete.
                        onComplete()
                    }

                    is FetchState.Complete -> {
                    }

                    is FetchState.Error -> {
                        orderStateFlow.update { it.copy(isSavedCardsLoading = false) }
                        trackFetchSavedCardEvent(
                            FetchSavedCardEvent.FetchSavedCardFoodEvent(
                                orderId = getOrder()?.id,
                                responseCode = (result.error as com.galvevo.domain.model.ErrorResponseDTO).error?.httpResponseCode,
                                provider = provider.value,
                            ),
                        )
                        onComplete()
                    }
                }
            }
        }
    }

    /**
     * Gets user's information
     *
     * @param callback A callback to be invoked with the user or the error
     */
    fun fetchUser(callback: (UserDTO?, com.galvevo.domain.model.ErrorResponseDTO?) -> Unit): Job =
        viewModelScope.launch(Dispatchers.IO) {
            fetchUserByIdUseCase(this) {
                // On success the user is stored in UserStore.Session before the callback runs.
                // Errors pass null and the error, and other states report nothing.
                when (it) {
                    is FetchState.Fetched -> {
                        val user = it.result as UserDTO
                        UserStore.Session.setUser(user)
                        callback.invoke(user, null)
                    }

                    is FetchState.Error -> callback.invoke(null, it.error as com.galvevo.domain.model.ErrorResponseDTO?)
                    else -> {
                    }
                }
            }
        }

    fun applyWiCode(wiCode: String, onResponse: (UiState) -> Unit) {
        // Sends Loading, then redeems the code for the current order. Success republishes the
        // server's order and reports the code type and applied value. Failure reports the error
        // fields, with empty strings or 0 when they are missing.
        viewModelScope.launch {
            val order = getOrder() ?: return@launch
            onResponse(UiState.Loading)
            applyWiCodeUseCase.redeemWiCode(viewModelScope, wiCode, order.id) {
                when (it) {
                    is FetchState.Fetched -> {
                        updateOrderAndStateFlows(it.result as RestaurantOrderDTO)
                        val type = (it.result as RestaurantOrderDTO).discounts?.wiCode?.type ?: ""
                        val value = (it.result as RestaurantOrderDTO).totals.wiCodeValueApplied
                        onResponse(UiState.Success(type = type, wiCodeValueApplied = value))
                    }

                    is FetchState.Error -> {
                        onResponse(
                            UiState.Error(
                                title = (it.error as com.galvevo.domain.model.ErrorResponseDTO).error?.title ?: "",
                                message = it.error.error?.friendlyMessage ?: "",
                                developerMessage = it.error.error?.developerMessage ?: "",
                                responseCode = it.error.error?.httpResponseCode ?: 0,
                            ),
                        )
                    }

                    else -> {
                    }
                }
            }
        }
    }

    fun removeWiCode(onResponse: (UiState) -> Unit) {
        // Follows the same flow as applyWiCode but passes an empty string as the code.
        viewModelScope.launch {
            val order = getOrder() ?: return@launch
            onResponse(UiState.Loading)
            applyWiCodeUseCase.redeemWiCode(viewModelScope, "", order.id) {
                when (it) {
                    is FetchState.Fetched -> {
                        updateOrderAndStateFlows(it.result as RestaurantOrderDTO)
                        val type = (it.result as RestaurantOrderDTO).discounts?.wiCode?.type ?: ""
                        val value = (it.result as RestaurantOrderDTO).totals.wiCodeValueApplied
                        onResponse(UiState.Success(type = type, wiCodeValueApplied = value))
                    }

                    is FetchState.Error -> {
                        onResponse(
                            UiState.Error(
                                title = (it.error as com.galvevo.domain.model.ErrorResponseDTO).error?.title ?: "",
                                message = it.error.error?.friendlyMessage ?: "",
                                developerMessage = it.error.error?.developerMessage ?: "",
                                responseCode = it.error.error?.httpResponseCode ?: 0,
                            ),
                        )
                    }

                    else -> {
                    }
                }
            }
        }
    }

    fun fetchOrderForId(onResult: (RestaurantOrderDTO?, com.galvevo.domain.model.ErrorResponseDTO?) -> Unit) {
        viewModelScope.launch {
            // Uses the loaded order's id, or 0 when none is loaded. The result goes only to
            // onResult and is not written to state.
            fetchOrderForIdUseCase.loadOrderReviews(getOrder()?.id ?: 0) {
                when (it) {
                    is FetchState.Fetched -> onResult(it.result as RestaurantOrderDTO, null)
                    is FetchState.Error -> onResult(null, it.error as com.galvevo.domain.model.ErrorResponseDTO?)
                    else -> {
                    }
                }
            }
        }
    }

    fun deleteSelectedCardUpToDateList(
        card: SavedCardDTO,
        successMessage: String,
        errorMessage: String,
    ) {
        // A card without a uuid returns here without calling the use case or showing any message.
        val uuid = card.uuid ?: return
        deleteSavedCardUseCase.deleteCard(viewModelScope, uuid) { fetchState ->
            handleCardDeletionStatus(errorMessage, card, successMessage, fetchState)
        }
    }

    private fun handleCardDeletionStatus(
        errorMessage: String,
        savedCard: SavedCardDTO,
        successMessage: String,
        fetchState: FetchState,
    ) {
        // Loading shows the spinner, and Error hides it and shows the error toast. Every other
        // state counts as success: the selection is cleared, the removal is tracked and the list
        // is fetched again. The success toast waits until that fetch completes.
        when (fetchState) {
            is FetchState.Loading -> {
                orderStateFlow.update { it.copy(isSavedCardsLoading = true) }
            }

            is FetchState.Error -> {
                orderStateFlow.update { it.copy(isSavedCardsLoading = false) }
                showMessage(errorMessage, true, true)
            }

            else -> {
                // With the selection now null, the refetch treats it as gone and selects the
                // default card, or the NEW_CARD placeholder when no cards remain.
                orderStateFlow.update { it.copy(selectedCard = null) }
                trackRemoveCardEvent(RemoveCardEvent.RemoveCardFromFoodOrderReviewEvent(savedCard.provider))
                fetchSavedFromServer {
                    showMessage(successMessage, false, true)
                }
            }
        }
    }

    /**
     * Turns the callback into a Deferred. The first Fetched or Error completes it, with an empty
     * DriverTipConfigDTO on error. Other states leave it pending, so the await below keeps
     * suspending until one of those two arrives.
     */
    private fun fetchDriverTipConfigAsync(): Deferred<DriverTipConfigDTO> =
        viewModelScope.async {
            val deferred = CompletableDeferred<DriverTipConfigDTO>()
            getDriverTipsForRenlaToUseCase.fetchRemoteConfig(viewModelScope) {
                if (it is FetchState.Fetched) {
                    deferred.complete(it.result as DriverTipConfigDTO)
                } else if (it is FetchState.Error) {
                    deferred.complete(DriverTipConfigDTO())
                }
            }
            deferred.await()
        }

    fun loadOrder(orderId: Int, onResult: (RestaurantOrderDTO?) -> Unit): Job =
        viewModelScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                messageStateFlow.value = OrderReviewDisplayMessageState()
            }
            // The config is awaited before the order is read, so a slow config delays the order as
            // well.
            val driverTipConfig = fetchDriverTipConfigAsync().await()
            // Takes the first result the repository yields for this id, or null. A null order
            // still reaches setDriverTipConfig and onResult.
            val order = RestaurantOrdersRepository.instance.getOrderById(orderId).firstOrNull()
            withContext(Dispatchers.Main) {
                // Switched to Main because setDriverTipConfig and onResult change state the UI
                // reads.
                setDriverTipConfig(order, driverTipConfig)
                onResult(order)
            }
            // Reads the address the init collector wrote. With no address the order is marked as
            // not far away; otherwise the checker's callback sets isFarAway.
            val address = uiState.value.address
            if (address == null) {
                setFarAway(false)
            } else {
                withContext(Dispatchers.IO) {
                    isFarAwayLocationUseCase.checkFarAway(viewModelScope, address, 5L) { isFarAway, _, _ -> setFarAway(isFarAway) }
                }
            }
        }

    fun fetchPayGateCardDetailsConfig() {
        // Only a Fetched result fills the add-card title, subtitle and button text; an error
        // leaves the previous text in place.
        getPayGateCardDetailsConfigUseCase.fetchRemoteConfig(viewModelScope) { onPayGateCardDetailsConfig(it) }
    }

    private fun onPayGateCardDetailsConfig(result: FetchState) {
        if (result is FetchState.Fetched) {
            orderStateFlow.value = orderStateFlow.value.copy(
                addCardTitle = (result.result as PayGateCardDetailsConfigDTO).title,
                addCardSubtitle = (result.result as PayGateCardDetailsConfigDTO).subTitle,
                addCardButtonText = (result.result as PayGateCardDetailsConfigDTO).buttonText,
            )
        }
    }

    /*LOYALTY*/
    fun validateLoyalty(loyaltyDetail: ValidateLoyaltyDTO) {
        // Cleared first, so a stale response or message is not shown while validation runs.
        resetLoyalty()
        OrderReviewRepository.instance.validateLoyalty(loyaltyDetail) { loyalty, error ->
            onLoyaltyValidated(loyalty, error)
        }
    }

    /**
     * Uses postValue, so it can be called from any thread. A success clears the error flag. A
     * failure sets the flag, posts the friendly message and records the error in Crashlytics. With
     * both arguments null, nothing changes.
     */
    private fun onLoyaltyValidated(loyalty: LoyaltyResponseDTO?, error: ErrorResponseDTO?) {
        if (loyalty != null) {
            loyaltyResponseLiveData.postValue(loyalty)
            loyaltyErrorLiveData.postValue(false)
        } else if (error != null) {
            loyaltyErrorLiveData.postValue(true)
            loyaltyErrorMessageLiveData.postValue(error.error.friendlyMessage)
            FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
        }
    }

    fun saveLoyaltyId(programName: String, programId: String): Job =
        saveLoyaltyIdUseCase.launch(viewModelScope, programName, programId)

    fun getLoyaltyId(programName: String, onResult: (String) -> Unit) {
        // Loads on the IO dispatcher and delivers on Main, so onResult may touch views.
        viewModelScope.launch(Dispatchers.IO) {
            val loyaltyId = getLoyaltyIdUseCase.loadProgram(programName)
            withContext(Dispatchers.Main) {
                onResult(loyaltyId)
            }
        }
    }

    /** The eBucks login sheet's name for getLoyaltyId. */
    fun fetchLoyaltyIdAndNotify(programName: String, onResult: (String) -> Unit) =
        getLoyaltyId(programName, onResult)

    /** The eBucks login sheet's name for saveLoyaltyId, once the credentials are accepted. */
    fun saveDonationProgramme(programName: String, programId: String): Job =
        saveLoyaltyId(programName, programId)
    /*LOYALTY*/

    /*LOCATION*/
    fun getMatchingSavedAddress(address: AddressDTO, onResult: (AddressDTO?) -> Unit) {
        // The matched address, or null, goes only to onResult; state is left unchanged.
        viewModelScope.launch {
            onResult(getMatchingSavedAddressUseCase.fetchUserAddress(address))
        }
    }

    internal fun setFarAway(isFarAway: Boolean) {
        orderStateFlow.value = orderStateFlow.value.copy(
            isFarAway = isFarAway,
        )
    }
    /*LOCATION*/

    fun checkPaymentAvailability(context: Context, onResult: (Any?, Any?, Any?, Any?) -> Unit): Job =
        viewModelScope.launch(Dispatchers.IO) {
        }

    fun loadDonationOptions(callback: (UserDTO?) -> Unit) {
        // Passes whatever getSavedUserUseCase returns, possibly null, to callback from
        // viewModelScope.
        viewModelScope.launch {
            callback(getSavedUserUseCase.invoke())
        }
    }

    fun loadConfig(onConfigLoaded: () -> Unit) {
        viewModelScope.launch {
            // collectLatest keeps collecting for the life of viewModelScope, so onConfigLoaded
            // runs again on every emission, not once.
            getDorrirexVoucherOrderReviewInfoUseCase.observeOrderReviewInfo().collectLatest {
                orderStateFlow.value = orderStateFlow.value.copy(talVoucherInfoDTO = it)
                onConfigLoaded()
            }
        }
    }

    fun placeOrder(token: String?, onResult: (FetchState) -> Unit): Job =
        viewModelScope.launch {
            // Submits nothing and never calls onResult when no order is loaded or no supported
            // method matches selectedPaymentType.
            val order = getOrder() ?: return@launch
            val paymentMethod =
                supportedPaymentMethods.value?.payment_methods?.firstOrNull { it.type == selectedPaymentType }
                    ?: return@launch

            // Sends the selected card's uuid, which may be the NEW_CARD placeholder's, and the
            // typed code from wiCode rather than the one on the order.
            reviewOrderUseCase.submitOrderReview(
                viewModelScope,
                order,
                token,
                ebucksAccountLiveEvent.value,
                getSelectedCard()?.uuid,
                wiCode.value,
                paymentMethod,
                onResult,
            )
        }

    fun setCreditCardSelected(isSelected: Boolean) {
        isCreditCardSelectedFlow.value = isSelected
    }

    fun showMessage(message: String, isError: Boolean, showToast: Boolean) {
        // The compare-and-set loop retries whenever another writer changed the state between the
        // read and the write. Each call therefore lands exactly once, and the last successful call
        // decides what is shown.
        while (true) {
            val oldValue = messageStateFlow.value
            val newValue = oldValue.copy(
                message = message,
                isError = isError,
                showToast = showToast,
            )
            if (messageStateFlow.compareAndSet(oldValue, newValue)) {
                break
            }
        }
    }

    /**
     * Cash keeps the selected option but clears its amount, which setDonationOption turns into a
     * donation of 0. Card payment reapplies the option unchanged. The programme is shown only when
     * the payment is not cash.
     */
    fun onCashOrderChanged(isCashPayment: Boolean) {
        val currentDonation = orderStateFlow.value.selectedDonation
        setDonationOption(
            if (isCashPayment) {
                currentDonation?.copy(value = null)
            } else {
                currentDonation
            },
        )

        orderStateFlow.value = orderStateFlow.value.copy(
            showDonationProgramme = !isCashPayment,
        )
    }

    /** The donations sheet's choice. */
    fun selectDonation(donationOption: DonationOption2?) = setDonationOption(donationOption)

    fun setDonationOption(donationOption: DonationOption2?) {
        val order = getOrder() ?: return
        // The donation option amount is in cents
        val updatedOrder = order.updateRestaurantDonation((donationOption?.value ?: 0) / 100)
        updateOrderAndStateFlows(updatedOrder)
        // Stored after the order update, so selectedDonation changes only when an order is loaded.
        orderStateFlow.value = orderStateFlow.value.copy(selectedDonation = donationOption)
        // As in setSelectedTipState, an applied code is redeemed again after the donation changes
        // the totals.
        if (updatedOrder.hasWicode && updatedOrder.wicode.isNotBlank()) {
            applyWiCode(updatedOrder.wicode) { wiCodeState ->
                orderStateFlow.value = orderStateFlow.value.copy(
                    action = TipFlowEvent.ApplyWiCode,
                    wiCodeState = wiCodeState,
                )
            }
        }
    }

    fun setSpecialInstructions(instructions: String) {
        val order = getOrder() ?: return
        // State is updated first because updateOrderAndStateFlows rebuilds the instructions from
        // uiState.specialInstructions. Changing only the order would be overwritten by the old
        // text.
        orderStateFlow.update { currentState ->
            currentState.copy(
                specialInstructions = instructions,
            )
        }
        updateOrderAndStateFlows(order.updateSpecialInstructions(instructions))
    }

    private fun getVendorType(restaurantId: Int?): SearchCategory =
        restaurantId?.let {
            when {
                ShopsLandingListRepository.instance.getShop(it) != null -> SearchCategory.SHOPS
                RestaurantLandingRepository.instance.getRestaurant(it) != null -> SearchCategory.RESTAURANT
                else -> SearchCategory.UNKNOWN
            }
        } ?: SearchCategory.UNKNOWN
}
