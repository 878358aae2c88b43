/*
 * Runs the grocery order review screen. It inflates a data-bound layout with three Compose areas
 * that read the activity-scoped checkout view model's UI state, and it turns taps on the address,
 * tip, promo and payment controls into view-model calls or sheets. Placing an order runs
 * validateBeforeSubmit, then validatePickingSlot, then continueToPayment. That last step first
 * applies a payment method that is not yet applied, then asks the order repository for a payment
 * redirect; one loading dialog is passed along this chain and dismissed at the step that ends it.
 * Google Pay adds a readiness check and a result launcher, and stores the token on the view model
 * before the same submit path runs. Order emissions route to confirmation or tracking through
 * navigateOnce.
 */
package com.galvevo.food.ui.order_review.fragment

import app.payment.tipping.DriverTipAction
import app.payment.tipping.PaymentCardAction
import app.payment.tipping.TipInput
import app.payment.tipping.TipSelection
import app.feedback.AlertSheetDialog
import analytics10.AppAnalytics
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.ui3.SavedCardsSheet
import app.checkout.grocery.GroceryCheckoutViewModel
import app.ui3.AnimatedBottomSheet
import order.review.coupon.DriverTipBottomSheetFragment
import app.checkout.state.DriverTipSettingState
import app.checkout.state.GroceryOrderReviewUIState
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.button.ButtonOptions
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.galvevo.food.core.datamodel.dto.order.DriverTipConfigDTO
import com.galvevo.domain.model.grocery.order.TipsDTO
import androidx.preference.PreferenceManager
import androidx.appcompat.app.AlertDialog
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.streetSuburbTownAddress
import com.galvevo.domain.model.address.title
import com.galvevo.domain.model.cards.SavedCardDTO
import com.galvevo.domain.model.grocery.order.GroceryOrderDTO
import com.galvevo.domain.model.grocery.order.GroceryPickingSlotValidityDTO
import com.galvevo.domain.model.order.isAwaitingFeedback
import com.galvevo.domain.model.order.isGroceryPaymentConfirmed
import com.galvevo.domain.model.order.isPickingInstructionReceived
import com.galvevo.domain.model.order.isStatusComplete
import com.galvevo.domain.model.order.isTracking
import com.galvevo.domain.model.order.orderId
import com.galvevo.domain.model.payment.GooglePayResponseDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.R
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.presentation.interfaces.OnPaymentCallbackListener
import com.galvevo.food.presentation.orders.OrderTotalsFragment
import com.galvevo.food.presentation.orders.review.ReviewAction
import com.galvevo.food.presentation.orders.review.WiCodeState
import com.galvevo.food.ui.saved_cards.fragment.AddCardFragment
import app.order_review.groceries.OrderReviewDeliveryControls
import app.order_review.groceries.PaymentMethodControl
import app.order_review.groceries.PaymentMethodStyle
import app.order_review.groceries.promoControls
import app.dialog2.ConfirmDialogFragment
import app.order.ui.WiCodeType
import app.databinding.CheckoutLayoutBinding
import app.review.AddressSheet
import app.review.ReviewDialogFragment
import app.widgets.SafeDialogFragment
import feedback.LoadingDialog
import order.review.coupon.CouponBottomSheetFragment
import analytics.payment.GooglePayEvent
import analytics.payment.TapContinueToPaymentGrocFirebaseEvent
import analytics.payment.ViewOrderReviewGrocEvent
import app.model2.GooglePayDataRequestBuilder
import theme.MapStyleSupport
import app.model2.VibrationHelper
import io.sentry.Breadcrumb
import io.sentry.Sentry
import io.sentry.SentryLevel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.navigation2.NavigationActions
import app.navigation.LandingNavigator
import app.viewmodel.PaymentViewModel
import app.ui.toast.Toast
import app.ui.toast.MrDToastAction
import app.grocery.search.StorePickerDialog
import theme2.AppTheme
import app.ui2.applyNavigationBarInsets
import app.util2.isGooglePlayServicesAvailable
import walletcontract.PaymentDataResultContract
import walletcontract.PaymentTaskResult
import app.analytics.events.ViewWiCodeTipIncreaseModalEvent
import app.analytics.events.WiCodeVoidedAuthResult

/**
 * Registers itself as the payment view model's callback listener in onCreateView, so
 * onPaymentFailed and onPaymentSuccess are delivered to whichever instance last created its view.
 */
class GroceryOrderReviewFragment : GroceryOrderReviewFragmentBase(), OnPaymentCallbackListener {

    /**
     * Assigned in onCreateView and never cleared. Any use before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: CheckoutLayoutBinding
    /**
     * Scoped to the activity, so state such as cartSnapshot, singleUseNoticeShown and
     * googlePayResponse outlives this fragment's view and is shared with other fragments of the
     * same activity.
     */
    internal lateinit var viewModel: GroceryCheckoutViewModel
    private lateinit var paymentViewModel: PaymentViewModel
    /**
     * Created in onCreateView. If it is null, onGooglePayClicked returns without launching Google
     * Pay.
     */
    internal var paymentsClient: PaymentsClient? = null
    /**
     * Built in onCreateView from the view model's supported-card-types use case. It supplies the
     * readiness request, the button's allowed methods and the payment data request.
     */
    internal lateinit var googlePayPaymentsUtil: GooglePayDataRequestBuilder
    /**
     * Looked up as a child fragment in bindUI and stays null if the layout holds none. Every use
     * goes through a safe call.
     */
    private var orderTotalsFragment: OrderTotalsFragment? = null
    /**
     * Only ever set to true inside this class, so after the first navigateOnce call every later
     * call on this instance is ignored.
     */
    private var navigationInProgress = false
    /**
     * Created on first use in showCardPaymentsSheet and then reused, so the same sheet instance is
     * shown each time.
     */
    private var cardPaymentsSheet: SavedCardsSheet? = null

    /**
     * The single sink for every analytics event posted by the post* methods below.
     */
    private val paymentEventDelegate = AppAnalytics()

    /**
     * Registered as a property initializer, so it exists before the fragment reaches STARTED, as
     * the Activity Result API requires. Every result is handed to onGooglePayResult.
     */
    internal val googlePayLauncher = registerForActivityResult(PaymentDataResultContract()) { result ->
        onGooglePayResult(this, result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both view models come from the activity's ViewModelProvider, so they are the same
        // instances that sibling fragments in this activity see.
        viewModel = ViewModelProvider(requireActivity())[GroceryCheckoutViewModel::class.java]
        paymentViewModel = ViewModelProvider(requireActivity())[PaymentViewModel::class.java]

        // Empties the toast message before any view exists, so a message left over from an earlier
        // visit does not show on entry.
        clearPromoCode()

        // Watches this destination's back stack entry. Each ON_RESUME, for example after returning
        // from add-card or vouchers, re-checks the current tip state. If there is no current
        // entry, no observer is added.
        findNavController().currentBackStackEntry?.let { currentBackStackEntry ->
            currentBackStackEntry.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Reads the state value at resume time. Only TipSettingReady has an effect,
                    // which is to run the single-use card check.
                    handleDriverTipSuccess(viewModel.uiState.value.driverTipState)
                }
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CheckoutLayoutBinding.inflate(inflater, container, false)

        // Set before any payment flow can start, so payment outcomes reach this instance.
        paymentViewModel.setPaymentCallbackListener(this)

        // The builder and client must exist before observeViewModel and checkGooglePayReadiness
        // run, because both use googlePayPaymentsUtil.
        googlePayPaymentsUtil = GooglePayDataRequestBuilder(requireContext(), viewModel.getGooglePaySupportedCardTypesUseCase)
        paymentsClient = googlePayPaymentsUtil.createPaymentsClient()

        // Gives the layout's data-binding expressions access to the same view model.
        binding.setViewModel(viewModel)

        observeViewModel()
        loadCheckoutData()
        bindClickListeners()
        bindUI()
        checkGooglePayReadiness()

        applyNavigationBarInsets(binding.scrollView)

        return binding.root
    }

    private fun bindClickListeners() {
        binding.toolbar.setNavigationOnClickListener { view -> onNavigationClick(this, view) }
        binding.submitButton.setOnClickListener { view -> onPlaceOrderClicked(this, view) }
    }

    private fun bindUI() {
        // The cast is to a nullable type, so a missing fragment yields null instead of throwing.
        orderTotalsFragment = childFragmentManager
            .findFragmentById(R.id.orderTotals) as OrderTotalsFragment?
        orderTotalsFragment?.setSummaryOptions(true, true)

        // Reads the state once, not as a flow. When an address is already deliverable, the scroll
        // back to the top is launched after 300 ms on lifecycleScope, which cancels it if the
        // fragment is destroyed first.
        if (viewModel.uiState.value.hasDeliverableAddress()) {
            lifecycleScope.launch {
                delay(300L)
                binding.scrollView.smoothScrollTo(0, 0)
            }
        }

        binding.composeTop.apply {
            // Disposes this composition when the view tree's lifecycle owner is destroyed, which
            // ties it to the fragment's view and not to the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // GroceryOrderReviewUIState() is the initial value. Collection only runs while
                // viewLifecycleOwner is at least STARTED, and each new state recomposes this
                // block.
                val state by viewModel.uiState
                    .collectAsStateWithLifecycle(GroceryOrderReviewUIState(), viewLifecycleOwner)

                // The warning text appears only when the state reports the address as far away;
                // otherwise it is an empty string.
                val deliveryWarning = (if (state.isFarAway()) {
                    stringResource(R.string.delivery_warning)
                } else {
                    null
                }) ?: ""
                // Maps the address type to a label. The three location-based types and a null type
                // give no label (empty string), "_DELETE_ME_" gives the select-address prompt, and
                // any other type uses the address title. For example, type "home" with title
                // "Home" shows "Home".
                val addressName = when (state.address?.addressType) {
                    "current_location" -> null
                    "current_location_no_gps" -> null
                    "recent" -> null
                    "_DELETE_ME_" -> stringResource(R.string.select_address)
                    null -> null
                    else -> state.address?.title
                } ?: ""
                // Empty when the order or its delivery info is not loaded yet.
                val time = state.order?.deliveryInfo?.estimatedDeliveryMessage ?: ""

                AppTheme {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Arguments are positional. The two trailing lambdas open the address
                        // sheet and the delivery instructions sheet.
                        OrderReviewDeliveryControls(
                            deliveryWarning,
                            addressName,
                            time,
                            state.address?.complex ?: "",
                            state.address?.streetSuburbTownAddress ?: "",
                            state.order?.deliveryInfo?.instructions ?: "",
                            state.instructionsNote ?: "",
                            { showDeliveryAddressSheet() },
                            { showDeliveryInstructionsSheet() }
                        )

                        // Tip section taps go to handleTipSectionAction. The other two lambdas
                        // open the coupon sheet and navigate to vouchers.
                        promoControls(
                            state.appliedPromotion,
                            state.driverTipState,
                            { handleTipSectionAction(this@GroceryOrderReviewFragment, it) },
                            { showPromoSheet() },
                            { navigateToVouchers() }
                        )
                    }
                }
            }
        }

        binding.composeMiddle.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val state by viewModel.uiState
                    .collectAsStateWithLifecycle(GroceryOrderReviewUIState(), viewLifecycleOwner)

                // Resolved inside composition because stringResource needs a composable context.
                // They are handed on to handlePaymentAction with each action.
                val tipsTitle = stringResource(R.string.add_tip_title)
                val tipsSubTitle = stringResource(R.string.add_tip_subtitle)

                AppTheme {
                    // A missing order or totals counts as a total of 0, so the payment control is
                    // hidden until there are options and a positive total. For example, a total of
                    // 0.0 hides it even when cards exist.
                    if (state.paymentOptions.isNotEmpty() && (state.order?.totals?.total ?: 0F) > 0F) {
                        Column {
                            Spacer(Modifier.height(8.dp))
                            // coerceAtLeast(0) turns a negative selected index into 0; for
                            // example, -1 becomes 0, so the first option is shown as selected. A
                            // null animation key becomes an empty string.
                            PaymentMethodControl(
                                state.paymentOptions,
                                state.selectedOptionIndex.coerceAtLeast(0),
                                state.defaultCardIndex,
                                if (state.useClassicStyle) PaymentMethodStyle.Classic else PaymentMethodStyle.Default,
                                state.paymentControlAnimationKey.orEmpty(),
                                { handlePaymentAction(tipsTitle, tipsSubTitle, state, it) }
                            )
                        }
                    }
                }
            }
        }

        binding.composeBottom.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Collects the message state for the bottom toast with the same lifecycle scoping
                // as the other two areas.
                val snackbar by viewModel.displayMessageUIStateFlow.collectAsStateWithLifecycle(viewLifecycleOwner)

                AppTheme {
                    Box(
                        Modifier
                            .windowInsetsPadding(WindowInsets.navigationBars)
                            .padding(horizontal = 16.dp, vertical = 16.dp)
                    ) {
                        // The toast is visible only while the message is non-empty. Dismissing it
                        // calls clearPromoCode, which empties the message and hides it. The
                        // try-again action appears only when showAction is set.
                        Toast(
                            Modifier.fillMaxWidth(),
                            snackbar.message,
                            visible = snackbar.message.isNotEmpty(),
                            duration = 3000L,
                            action = if (snackbar.showAction) MrDToastAction(stringResource(R.string.try_again)) else null,
                            isError = snackbar.isError,
                            onDismiss = { clearPromoCode() }
                        )
                    }
                }
            }
        }
    }

    private fun checkGooglePayReadiness() {
        // Without Play Services the Google Pay button is left as the layout defines it and no
        // readiness check runs.
        if (!isGooglePlayServicesAvailable(requireContext())) return

        lifecycleScope.launch {
            // If the allowed-methods request cannot be built, the check stops and the button's
            // visibility is not changed.
            val requestJson = googlePayPaymentsUtil.buildAllowedPaymentMethodsSafely() ?: return@launch
            val readyToPayRequest = IsReadyToPayRequest.fromJson(requestJson.toString())
            // Uses a freshly created client for the check instead of the paymentsClient field.
            val client = googlePayPaymentsUtil.createPaymentsClient()

            // The catch handles only exceptions thrown while issuing the request. Asynchronous
            // failures arrive through the failure listener, which also hides the button.
            try {
                client.isReadyToPay(readyToPayRequest)
                    .addOnSuccessListener { onReadyResult(this@GroceryOrderReviewFragment, it) }
                    .addOnFailureListener { onReadyFailure(this@GroceryOrderReviewFragment, it) }
            } catch (e: Exception) {
                setupGooglePayButton(false)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    private fun onReadyResult(fragment: GroceryOrderReviewFragment, result: Boolean) {
        fragment.setupGooglePayButton(result)
    }

    /**
     * The exception is discarded; the button is simply hidden.
     */
    private fun onReadyFailure(fragment: GroceryOrderReviewFragment, e: Exception) {
        fragment.setupGooglePayButton(false)
    }

    private fun observeViewModel() {
        // Bundle.getInt returns 0 for a missing key. The argument is null only when the fragment
        // has no arguments at all.
        viewModel.selectOrder(arguments?.getInt("orderId"))
        // Runs only while the activity-scoped view model has no cart snapshot, so recreating this
        // view does not take a new snapshot or refetch. The fetch callback is ignored.
        if (viewModel.cartSnapshot == null) {
            viewModel.saveCartSnapshot()
            viewModel.fetchOrder { _, _ -> }
        }

        // Each emitted order is rendered, which may navigate away. Emissions stop when the view is
        // destroyed.
        viewModel.orderLiveData.observe(viewLifecycleOwner) { order -> renderOrder(this, order) }

        // Null errors are ignored by onViewModelError, so resetting the value to null before a
        // request does not show anything.
        viewModel.getContinueToPaymentError.observe(viewLifecycleOwner) { error -> onViewModelError(this, error) }

        // Collects every UI state on the view lifecycle scope without repeatOnLifecycle, so tip
        // state handling runs until the view is destroyed, including while stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { state -> handleDriverTipState(state.driverTipState) }
        }

        // Waits for the first order value. If it is null, neither initial data nor the view event
        // is handled. Initial data loads only when the state holds none yet.
        lifecycleScope.launch {
            val order = viewModel.orderFlow.first() ?: return@launch
            if (viewModel.uiState.value.initialData == null) {
                viewModel.loadInitialData()
            }

            val event = ViewOrderReviewGrocEvent(
                order.id,
                order.store?.storeID,
                order.payment?.provider
            )
            postOrderEvent(event)
        }
    }

    private fun submitOrder() {
        // Nothing happens when validation fails; validateBeforeSubmit has already opened the
        // address sheet or flagged the payment section.
        if (!validateBeforeSubmit()) return

        // Starts the slot check and the rest of the payment chain asynchronously. The analytics
        // event below is posted whatever that chain's outcome is.
        validatePickingSlot()

        // Launched in the view model's scope, so posting the event is not cancelled if this
        // fragment is destroyed.
        viewModel.viewModelScope.launch {
            val order = viewModel.orderLiveData.value
            // With no order, the safe call yields null and toString() turns it into the text
            // "null". The same applies to storeId.
            val orderId = order?.id.toString()
            val invoiceNumber = viewModel.uiState.value.invoiceNumber
            val storeId = order?.store?.storeID.toString()
            val paymentGateway = order?.payment?.provider

            val event = TapContinueToPaymentGrocFirebaseEvent(
                orderId,
                invoiceNumber,
                storeId,
                paymentGateway
            )
            postCardInfo(event)
        }
    }

    /**
     * Runs in two passes. If a payment method is selected but not yet applied, the method is
     * applied first and the callback calls back into this function with the same dialog. Once it
     * is applied, or when nothing is selected, the order repository is asked to continue to
     * payment.
     */
    private fun continueToPayment(loadingDialog: SafeDialogFragment?) {
        val card = viewModel.uiState.value.selectedPaymentMethod
        var loading = loadingDialog
        if (card != null && !viewModel.uiState.value.paymentMethodApplied) {
            if (loading == null) {
                loading = showLoadingDialog(getString(R.string.process_order))
            }
            // Copies the var into a val so the lambda captures a non-null, stable reference to the
            // dialog.
            val dialog = loading
            viewModel.setPaymentType(card) { order, error ->
                onContinuePaymentResult(
                    dialog,
                    this,
                    order,
                    error
                )
            }
            return
        }

        if (loading == null) {
            loading = showLoadingDialog(getString(R.string.process_order))
        }

        // Clears the previous error before the new request, so the observer sees null (which it
        // ignores) instead of a stale error.
        viewModel.getContinueToPaymentError.value = null

        viewModel.orderLiveData.value?.let { order ->
            val orderID = order.id
            val dialog = loading
            // Sends the view model's payment token and the order id. The redirect result is
            // handled in handlePaymentContinuation.
            GroceryOrderRepository.getInstance().continueToPayment(
                viewModel.getStitchPaymentToken(),
                orderID
            ) { redirectOrder, redirectError ->
                handlePaymentContinuation(this, dialog, orderID, redirectOrder, redirectError)
            }
        }
    }

    /**
     * The first matching branch decides the navigation: payment confirmed, awaiting feedback or
     * picking instructions received leads to confirmation, and tracking or complete leads to the
     * tracking screen. Totals and buttons are updated in every case, and navigateOnce stops
     * repeated emissions from navigating twice.
     */
    private fun renderOrder(fragment: GroceryOrderReviewFragment, order: GroceryOrderDTO) {
        fragment.binding.invoiceNumberText.text = order.invoiceNumber

        if (
            order.isGroceryPaymentConfirmed ||
            order.isAwaitingFeedback ||
            order.isPickingInstructionReceived
        ) {
            fragment.viewModel.onOrderConfirmed(order)
            fragment.navigateToOrderConfirmation(order.id)
        } else if (order.isTracking || order.isStatusComplete) {
            fragment.navigateToTracking(orderID = order.id)
        }

        fragment.orderTotalsFragment?.setGroceryOrder(order)

        fragment.updatePaymentButtons(order)
    }

    /**
     * On error the dialog is dismissed allowing state loss, which does not throw after
     * onSaveInstanceState, and the error is shown. On success the second pass of continueToPayment
     * runs with the same dialog.
     */
    private fun onContinuePaymentResult(l: SafeDialogFragment, fragment: GroceryOrderReviewFragment, order: GroceryOrderDTO?, error: ErrorResponseDTO?) {
        if (error != null) {
            l.dismissAllowingStateLoss()
            fragment.handleOrderError(error = error)
            return
        }

        fragment.continueToPayment(loadingDialog = l)
    }

    private fun onViewModelError(fragment: GroceryOrderReviewFragment, error: ErrorResponseDTO?) {
        error?.let { fragment.handleOrderError(it) }
    }

    /**
     * Returns at once when the fragment is no longer attached, because the navigation and
     * repository calls below need it.
     */
    private fun handlePaymentContinuation(fragment: GroceryOrderReviewFragment, l: SafeDialogFragment, orderID: Int, order: GroceryOrderDTO?, error: ErrorResponseDTO?) {
        if (!fragment.isAdded) { return }

        l.dismiss()

        // With no order returned, the order is fetched again by id and the callback result is
        // ignored.
        if (order == null) {
            GroceryOrderRepository.getInstance().fetchOrder(orderID) { _, _ -> }
            return
        }

        // Only two payment statuses act. "awaiting_payment_notification" always opens the
        // redirect, and "failed" opens it only when a redirect URL exists. Any other status leaves
        // the screen as it is. Null payment fields are passed as empty strings.
        when (order.payment?.status) {
            "awaiting_payment_notification" -> fragment.navigateToPaymentRedirect(
                url = order.payment?.redirectURL ?: "",
                type = order.payment?.type ?: "",
                paymentProvider = order.payment?.provider ?: "",
                vertical = order.friendlyVertical
            )

            "failed" -> {
                val redirectUrl = order.payment?.redirectURL
                if (!redirectUrl.isNullOrEmpty()) {
                    fragment.navigateToPaymentRedirect(
                        url = order.payment?.redirectURL ?: "",
                        type = order.payment?.type ?: "",
                        paymentProvider = order.payment?.provider ?: "",
                        vertical = order.friendlyVertical
                    )
                }
            }
        }
    }

    private fun showCardPaymentsSheet() {
        if (cardPaymentsSheet == null) {
            // The callback ignores a null card, so only an actual selection sets the default card.
            cardPaymentsSheet = SavedCardsSheet.create(false) { savedCard ->
                savedCard?.let { onCardSelected(this, card = it) }
            }
        }

        val sheet = cardPaymentsSheet
        // Showing only when the sheet is not added avoids showing the same fragment instance
        // twice.
        if (sheet != null && !sheet.isAdded) {
            sheet.show(parentFragmentManager, "card_payments_sheet")
        }
    }

    private fun onCardSelected(fragment: GroceryOrderReviewFragment, card: SavedCardDTO) {
        fragment.viewModel.setDefaultCard(card)
    }

    private fun validatePickingSlot() {
        // Without a current order, nothing is shown and the payment chain stops here.
        val order = viewModel.currentOrder ?: return
        val orderID = order.id

        // This dialog travels through onPickingSlotValidated into continueToPayment, or is
        // dismissed there.
        val l = showLoadingDialog(getString(R.string.process_order))
        val repository = GroceryOrderRepository.getInstance()
        repository.ensurePickingSlotValidity(orderID) { slot, error ->
            onPickingSlotValidated(this, l, slot, error)
        }
    }

    private fun showInvalidSlotDialog(response: GroceryPickingSlotValidityDTO) {
        // Positional arguments: title, subtitle, confirm label, change-store label, confirm
        // action, dismiss action and a final flag. Confirm re-validates the slot; change-store
        // opens the store picker.
        val dialog = ConfirmDialogFragment.create(
            response.title,
            response.subtitle,
            getString(R.string.confirm),
            getString(R.string.change_store),
            { onSlotDialogConfirm(this) },
            { onSlotDialogDismiss(this) },
            true
        )

        if (!dialog.isAdded) {
            dialog.show(childFragmentManager, "confirm_new_delivery_slot_dialog")
            val nextSlot = response
            // Stores the slot response on the view model while the dialog is shown.
            viewModel.updatePickingSlot(nextSlot)
        }
    }

    private fun onPickingSlotValidated(fragment: GroceryOrderReviewFragment, l: SafeDialogFragment, slot: GroceryPickingSlotValidityDTO?, error: ErrorResponseDTO?) {
        // A valid slot continues to payment and keeps the loading dialog up. An invalid slot
        // dismisses the dialog and asks the user to confirm the new slot.
        slot?.let { slot ->
            when (slot.isValid) {
                true -> fragment.continueToPayment(loadingDialog = l)
                else -> {
                    l.dismissAllowingStateLoss()
                    fragment.showInvalidSlotDialog(response = slot)
                }
            }
        }

        error?.let {
            // The dialog is dismissed here only when no slot came back, because the slot branch
            // above has already handled it otherwise. The error is reported in both cases.
            if (slot == null) l.dismissAllowingStateLoss()
            fragment.handleOrderError(error = it)
        }
    }

    private fun onSlotDialogConfirm(fragment: GroceryOrderReviewFragment) {
        // Re-runs only validation and the slot check, not submitOrder, so the tap-continue
        // analytics event is not posted again.
        if (fragment.validateBeforeSubmit()) {
            fragment.validatePickingSlot()
        }
    }

    private fun onSlotDialogDismiss(fragment: GroceryOrderReviewFragment) {
        fragment.showStoreSelectionSheet()
    }

    private fun navigateToOrderConfirmation(orderID: Int) {
        // Vibrates for 300 ms and clears the cart (its callback does nothing). It tracks the
        // purchase with the snapshot taken in observeViewModel, then navigates through the
        // once-only guard.
        VibrationHelper.getInstance().vibrate(300L)
        LorroNoRepository.instance.clearCart { onCartCleared() }
        viewModel.trackPurchase(viewModel.cartSnapshot)
        navigateOnce(GroceryOrderReviewDirections.actionToGroceryOrderAcceptance(orderID))
    }

    private fun onCartCleared() {}

    private fun showDriverTipSheet() {
        // The sheet opens only when both an order id and the view model's tips are available;
        // otherwise the tap does nothing.
        val orderID = viewModel.orderLiveData.value?.id
        val activeTips = viewModel.getTipsDTO

        if (orderID != null && activeTips != null) {
            val sheet = DriverTipBottomSheetFragment.newGroceryInstance(
                orderID,
                viewModel.getSelectedTipValue(),
                activeTips
            ) { action ->
                handleDriverTipAction(action)
            }

            // Hands the sheet the same UI state flow this screen renders from.
            sheet.parentUiState = viewModel.uiState
            sheet.show(childFragmentManager, "driver_tip_extra_options_sheet")
        }
    }

    private fun navigateToTracking(orderID: Int) {
        LorroNoRepository.instance.clearCart { onTrackingCartCleared() }
        // Clears the cart, then opens tracking with the "GROC" vertical code through the once-only
        // guard.
        navigateOnce(GroceryOrderReviewDirections.actionToTrackingTabActivity("GROC", orderID))
    }

    private fun showPaymentFailureAlert(message: String) {
        // Called from a delayed coroutine and a fetch callback, so it returns when the fragment is
        // detached instead of failing on requireActivity.
        if (!isAdded) return

        val alertDialog = AlertSheetDialog.newInstance(
            getString(R.string.order_placed),
            message
        )

        val backgroundRef = requireActivity().findViewById<ViewGroup>(android.R.id.content)

        // The content view is passed only so the button gets layout params; attachToRoot is false,
        // so the button is added to the dialog, not the activity.
        val positiveButton = layoutInflater.inflate(
            R.layout.action_button_positive_filled,
            backgroundRef,
            false
        ) as MaterialButton

        positiveButton.text = resources.getString(R.string.ok)
        positiveButton.setOnClickListener { view -> dismissPaymentFailureAlert(dialog = alertDialog, view = view) }

        alertDialog.addButton(positiveButton)

        alertDialog.show(childFragmentManager, "payment_failure_alert")
    }

    private fun onTrackingCartCleared() {}

    private fun dismissPaymentFailureAlert(dialog: AlertSheetDialog, view: View) {
        dialog.dismiss()
    }

    private fun navigateToPaymentRedirect(url: String, type: String, paymentProvider: String, vertical: String?) {
        // "source" from the arguments is forwarded as the open mode and may be null. Navigation
        // goes through LandingNavigator, not this fragment's nav controller.
        val openMode = arguments?.getString("source")
        val deepLink = NavigationActions.toWebView(
            url,
            type,
            paymentProvider,
            vertical,
            openMode
        )
        LandingNavigator.navigateWithAction(deepLink)
    }

    private fun showCartAlert(title: String?, message: String?) {
        // Returns when the fragment has no activity, because the button needs the activity's
        // content view for inflation.
        val currentActivity: Activity? = activity ?: return

        if (currentActivity != null) {
            val dialog = AlertSheetDialog.newInstance(
                title,
                message
            )

            val backgroundRef = currentActivity.findViewById<ViewGroup>(android.R.id.content)
            val okButton = layoutInflater.inflate(
                R.layout.action_button_positive_filled,
                backgroundRef,
                false
            ) as MaterialButton

            okButton.text = resources.getString(R.string.main_ok_button)
            okButton.setOnClickListener { view -> dismissCartAlert(dialog = dialog, view = view) }

            dialog.addButton(okButton)
            dialog.show(childFragmentManager, "cart_alert_dialog")
        }
    }

    private fun handleOrderError(error: ErrorResponseDTO) {
        // Logs the error code to Crashlytics, or an empty string if there is none.
        viewModel.viewModelScope.launch {
            FirebaseCrashlytics.getInstance().log(error.error?.errorCode ?: "")
        }

        val details = error.error

        // The WiCode check runs first, so an invalid-WiCode error is never treated as a slot or
        // generic error. "NO_SLOTS_AVAILABLE" opens the no-slots dialog. Anything else shows the
        // error's title and message.
        when {
            details != null && details.isWiCodeInvalid() -> {
                handleWicodeError(error = error)
            }

            error.error?.errorCode == "NO_SLOTS_AVAILABLE" -> {
                showNoSlotsDialog(error.error?.friendlyMessage)
            }

            else -> {
                val title = error.error?.title
                val message = error.error?.friendlyMessage
                showCartAlert(title = title, message = message)
            }
        }

        // Both error holders are reset to null after handling, whichever branch ran.
        LorroNoRepository.instance.cartError.value = null
        GroceryOrderRepository.getInstance().getContinueToPaymentError().value = null
    }

    private fun dismissCartAlert(dialog: AlertSheetDialog, view: View) {
        dialog.dismiss()
    }

    private fun handleGooglePayResult(taskResult: PaymentTaskResult<PaymentData>) {
        val responseStatus = taskResult.status

        // A status with no resolution shows the waiting-for-payment-status alert. The task error
        // is reported separately whenever a current order exists.
        if (responseStatus.resolution == null) {
            showCartAlert(
                title = getString(R.string.reference_number),
                message = getString(R.string.waiting_for_payment_status)
            )
        }

        val order = viewModel.currentOrder
        if (order != null) {
            googlePayPaymentsUtil.reportPaymentTaskError(taskResult, order)
        }
    }

    private fun handleSingleUseCard() {
        // The notice appears at most once per activity-scoped view model, because the flag is set
        // right after the alert is shown.
        if (viewModel.singleUseNoticeShown) return
        val isSingleUseCard = viewModel.getWiCodeType() == WiCodeType.SINGLE_USE.value

        if (isSingleUseCard) {
            showCartAlert(
                title = getString(R.string.payment_failed),
                message = getString(R.string.single_use_card_payment)
            )
            viewModel.updateSingleUseNoticeShown(true)
            val coupon = viewModel.getWiCode()
            // Missing order or customer ids are sent as 0, and a missing vertical as "GROC".
            val orderId = viewModel.orderLiveData.value?.id ?: 0
            val customerId = viewModel.orderLiveData.value?.customer?.id ?: 0
            val vertical = viewModel.currentOrder?.getVertical() ?: "GROC"
            val event = ViewWiCodeTipIncreaseModalEvent.create(
                coupon,
                orderId,
                customerId,
                vertical
            )
            postDeliveryEvent(event)
        }
    }

    private fun updatePaymentButtons(order: GroceryOrderDTO) {
        val card = viewModel.uiState.value.selectedPaymentMethod
        val isGooglePay = card?.type == "google_pay"
        // Shows Google Pay only for a positive total with "google_pay" selected; exactly one of
        // the two buttons is visible. For example, a total of 0 with Google Pay selected shows the
        // submit button.
        val showGooglePay = order.totals.total > 0F && isGooglePay

        binding.payButton.visibility = if (showGooglePay) View.VISIBLE else View.GONE
        binding.submitButton.visibility = if (showGooglePay) View.GONE else View.VISIBLE
    }

    private fun showWicodeErrorAlert(title: String?, message: String?) {
        // A tag lookup keeps a second alert from stacking on one already shown.
        if (childFragmentManager.findFragmentByTag("order_review_error_alert") != null) return

        val contextActivity: Context? = context ?: return
        val currentActivity: Activity? = activity ?: return

        // Both values are checked again because their declared types are nullable, even though the
        // early returns above already exclude null.
        if (contextActivity != null && currentActivity != null) {

            val alertDialog = AlertSheetDialog.newInstance(
                title,
                message
            )

            // Set the error icon on the dialog header
            alertDialog.icon = AppCompatResources.getDrawable(contextActivity, R.drawable.ic_error_24)

            val backgroundRef = currentActivity.findViewById<ViewGroup>(android.R.id.content)
            alertDialog.icon = AppCompatResources.getDrawable(contextActivity, R.drawable.ic_error_24)

            // Retry Button
            val retryButton = layoutInflater.inflate(
                R.layout.action_button_positive_filled,
                backgroundRef,
                false
            ) as MaterialButton

            retryButton.text = getString(R.string.retry)
            // Retry opens the promo sheet so the code can be changed, then closes this alert.
            retryButton.setOnClickListener { view ->
                onErrorAlertRetry(fragment = this, dialog = alertDialog, view = view)
            }

            val okButton = layoutInflater.inflate(
                R.layout.action_button_negative_outline,
                backgroundRef,
                false
            ) as MaterialButton

            okButton.text = getString(R.string.cancel)
            okButton.setOnClickListener { view -> dismissErrorAlert(dialog = alertDialog, view = view) }

            alertDialog.addButton(retryButton)
            alertDialog.addButton(okButton)

            alertDialog.show(childFragmentManager, "order_review_error_alert")
        }
    }

    private fun setupGooglePayButton(showButton: Boolean) {
        val googlePayButton = binding.payButton
        if (showButton) {
            // Even when Google Pay is ready, the button becomes visible only if the submit button
            // is not visible, so the selected payment type still decides which one shows.
            googlePayButton.visibility = if (binding.submitButton.visibility == View.VISIBLE) View.GONE else View.VISIBLE

            // 2 and 1 are the light and dark Google Pay button themes
            val buttonTheme = if (MapStyleSupport.isDarkTheme()) 2 else 1

            // The button is initialized asynchronously with the allowed payment methods array. If
            // the request cannot be built, it is not initialized, but the click listener is still
            // set.
            lifecycleScope.launch {
                val request = googlePayPaymentsUtil.buildAllowedPaymentMethodsSafely() ?: return@launch
                googlePayButton.initialize(
                    ButtonOptions.newBuilder()
                        .setButtonTheme(buttonTheme)
                        .setAllowedPaymentMethods(request.getJSONArray("allowedPaymentMethods").toString())
                        .build()
                )
            }

            googlePayButton.setOnClickListener { view -> onGooglePayClicked(fragment = this, view = view) }
            return
        }
        // Reached only when showButton is false.
        googlePayButton.visibility = View.GONE
    }

    private fun onErrorAlertRetry(fragment: GroceryOrderReviewFragment, dialog: AlertSheetDialog, view: View) {
        fragment.showPromoSheet()
        dialog.dismiss()
    }

    private fun onGooglePayClicked(fragment: GroceryOrderReviewFragment, view: View) {
        // The tap event is posted in its own coroutine, so it is recorded even when validation
        // below fails.
        fragment.lifecycleScope.launch {
            fragment.postCardFailure(GooglePayEvent.TapContinue(fragment.viewModel.currentOrder?.getVertical(), fragment.viewModel.currentOrder?.id))
        }

        fragment.lifecycleScope.launch {
            // Stops when validation fails or there is no current order. A null paymentsClient also
            // stops the launch silently.
            if (!fragment.validateBeforeSubmit()) return@launch
            val order = fragment.viewModel.currentOrder ?: return@launch
            val requestJson = fragment.googlePayPaymentsUtil.buildPaymentDataRequestJson(order)
            val task = fragment.paymentsClient
                ?.loadPaymentData(PaymentDataRequest.fromJson(requestJson.toString()))
                ?: return@launch
            // The task result comes back through googlePayLauncher to onGooglePayResult.
            fragment.googlePayLauncher.launch(task)
        }
    }

    private fun dismissErrorAlert(dialog: AlertSheetDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Each post method sends one event type to one tracking call on the shared delegate. The
     * suspend ones are always launched from coroutines in this class.
     */
    suspend fun postCardSaved(event: GooglePayEvent.TokenGenerated) = paymentEventDelegate.trackCheckout(event)

    suspend fun postCardInfo(event: TapContinueToPaymentGrocFirebaseEvent) = paymentEventDelegate.trackSearch(event)

    suspend fun postCardFailure(event: GooglePayEvent.TapContinue) = paymentEventDelegate.trackCart(event)

    suspend fun postOrderEvent(event: ViewOrderReviewGrocEvent) = paymentEventDelegate.trackOrder(event)

    fun postDeliveryEvent(event: ViewWiCodeTipIncreaseModalEvent) {
        paymentEventDelegate.trackAppEvent(event)
    }

    fun postErrorEvent(event: WiCodeVoidedAuthResult) {
        paymentEventDelegate.trackScreenEvent(event)
    }

    private fun showLoadingDialog(message: String): SafeDialogFragment {
        // Each call creates a new dialog under the same tag. The caller owns the returned instance
        // and must dismiss it.
        val l = LoadingDialog.newInstance(message, false)
        if (!l.isAdded) l.show(childFragmentManager, "loading_fragment")
        return l
    }

    /**
     * Returns true only when the address is deliverable, a non-blank payment type is selected, and
     * either the total is not positive, no payment details are required, or the details are
     * complete. For example, type "card", total 120, details required but incomplete gives false.
     * A null type gives false even at a total of 0.
     */
    internal fun validateBeforeSubmit(): Boolean {
        val selectedCard = viewModel.uiState.value.selectedPaymentMethod

        // An order can only be submitted once a delivery address is set
        if (!viewModel.uiState.value.hasDeliverableAddress()) {
            showDeliveryAddressSheet()
            return false
        }

        val paymentType = selectedCard?.type
        if (paymentType != null && !paymentType.isBlank()) {
            val total = viewModel.uiState.value.order?.totals?.total ?: 0F
            // For a total of 0 or less, the payment details are not checked.
            if (!(total > 0F)) return true
            if (!viewModel.uiState.value.requiresPaymentDetails) return true
            if (viewModel.uiState.value.paymentDetailsComplete) return true
        }

        // Scroll to the payment section and flag the missing payment details
        binding.scrollView.smoothScrollTo(0, binding.composeMiddle.top)
        viewModel.showPaymentMethodError()
        return false
    }

    private fun showDeliveryAddressSheet() {
        // The tag lookup keeps one address sheet at a time.
        if (childFragmentManager.findFragmentByTag("delivery_address_sheet") == null) {
            AddressSheet().show(childFragmentManager, "delivery_address_sheet")
        }
    }

    private fun showDeliveryInstructionsSheet() {
        if (childFragmentManager.findFragmentByTag("delivery_instructions_sheet") != null) return

        ReviewDialogFragment().show(childFragmentManager, "delivery_instructions_sheet")
    }

    private fun showPromoSheet() {
        // The coupon sheet is shown on the activity's fragment manager, not the child manager, so
        // it is not a child of this fragment. A missing order id becomes 0 and a missing vertical
        // "GROC".
        val activity = activity ?: return

        val orderId = viewModel.orderLiveData.value?.id ?: 0
        val vertical = viewModel.currentOrder?.getVertical() ?: "GROC"
        val sheet = CouponBottomSheetFragment.newInstance(orderId, vertical) { action ->
            handlePromoState(this, action)
        }
        sheet.show(activity.supportFragmentManager, "promo_and_wicode_sheet")
    }

    /**
     * Forwards each sheet action to the view model together with the sheet's own result callbacks,
     * so the sheet receives the outcome.
     */
    private fun handlePromoState(fragment: GroceryOrderReviewFragment, state: ReviewAction) {
        when (state) {
            is ReviewAction.ApplyCouponCode -> fragment.viewModel.applyCoupon(
                state.couponCode,
                state.otp,
                state.actionKey,
                state.onResult
            )

            is ReviewAction.ApplyWiCode -> fragment.viewModel.applyWiCode(
                state.wiCode,
                state.onResponse
            )

            is ReviewAction.RemoveWiCode -> fragment.viewModel.removeWiCode(state.onResponse)
        }
    }

    private fun showNoSlotsDialog(title: String?) {
        // Here the change-store choice opens the store picker and dismissing does nothing. The
        // picking slot is reset through updatePickingSlot with no argument while the dialog shows.
        val dialog = ConfirmDialogFragment.create(
            title,
            getString(R.string.no_slots_available),
            getString(R.string.change_store),
            getString(R.string.dismiss),
            { onNoSlotsRetry(this) },
            { onNoSlotsDismiss(this) }
        )

        if (!dialog.isAdded) {
            dialog.show(childFragmentManager, "no_delivery_slots_available_dialog")

            viewModel.updatePickingSlot()
        }
    }

    private fun onNoSlotsRetry(fragment: GroceryOrderReviewFragment) {
        fragment.showStoreSelectionSheet()
    }

    private fun onNoSlotsDismiss(fragment: GroceryOrderReviewFragment) {
        // no op
    }

    /**
     * Loads payment methods and the order summary each time the view is created, unlike the order
     * fetch, which is guarded by the cart snapshot.
     */
    private fun loadCheckoutData() {
        viewModel.loadPaymentMethods()
        viewModel.loadOrderSummary()
    }

    private fun showStoreSelectionSheet() {
        // Notifies the view model of checkout expiry before the picker opens. Picking a store
        // leads to the home screen.
        viewModel.notifyCheckoutExpiry()
        // orderId is an extension read on a nullable order.
        val orderId = viewModel.currentOrder.orderId
        val sheet = StorePickerDialog(orderId) { onStoreSelected(this) }
        sheet.show(childFragmentManager, "store_selection_sheet")
    }

    private fun onStoreSelected(fragment: GroceryOrderReviewFragment) {
        fragment.navigateToStoreFront()
    }

    private fun updateButtonsForPaymentType(paymentType: String?) {
        if (paymentType == "google_pay") {
            binding.payButton.visibility = View.VISIBLE
            binding.submitButton.visibility = View.GONE
        } else {
            binding.payButton.visibility = View.GONE
            binding.submitButton.visibility = View.VISIBLE
        }
        // Clears any Google Pay response held by the view model whenever the payment type changes.
        viewModel.googlePayResponse.value = null
    }

    private fun navigateOnce(directions: NavDirections) {
        // The flag is set before the coroutine starts, so a second call made before navigation
        // runs is also ignored.
        if (!navigationInProgress) {
            navigationInProgress = true
            lifecycleScope.launch {
                // The navigation block runs once the lifecycle is at least CREATED and is
                // cancelled when the fragment is destroyed.
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    LandingNavigator.navigateWithAction(directions)
                }
            }
        }
    }

    private fun navigateToAddCard(hasDefaultCard: Boolean, source: AddCardFragment.Companion.Source) {
        // The add-card screen receives whether a default card exists, the entry source and the
        // "new_card" type.
        val bundle = bundleOf(
            "hasDefaultCard" to hasDefaultCard,
            "source" to source.toString(),
            "type" to "new_card"
        )
        findNavController().navigate(R.id.action_to_add_card, bundle)
    }

    private fun navigateToStoreFront() {
        LandingNavigator.navigateWithAction(NavigationActions.toHome())
    }

    private fun navigateToVouchers() {
        // The order id may be null in the bundle when there is no current order.
        findNavController().navigate(
            R.id.action_to_vouchers,
            bundleOf("source" to "GROCERY", "orderId" to viewModel.currentOrder?.id)
        )
    }

    /**
     * Used by the ON_RESUME observer. Only a ready tip state triggers the single-use card check.
     */
    private fun handleDriverTipSuccess(driverTipState: DriverTipSettingState) {
        if (driverTipState is DriverTipSettingState.TipSettingReady) {
            handleSingleUseCard()
        }
    }

    /**
     * Matches the error branches of handleDriverTipState. A tip-setting error retries the tip
     * action after the WiCode is found valid; a fetch error does not retry.
     */
    private fun handleDriverTipError(driverTipState: DriverTipSettingState) {
        if (driverTipState is DriverTipSettingState.ErrorSettingTip) {
            val error = driverTipState.error
            if (error != null && error.error?.isWiCodeInvalid() == true) {
                handleWicodeError(error) { viewModel.retryTipAction() }
            }
            return
        }
        if (driverTipState is DriverTipSettingState.ErrorFetchingTips) {
            val error = driverTipState.error
            if (error != null && error.error?.isWiCodeInvalid() == true) {
                handleWicodeError(error)
            }
        }
    }

    /**
     * Result of the driver-tip extra options sheet; only tip selections are acted on.
     */
    fun onDriverTipExtraOptions(action: DriverTipAction) {
        if (action is TipSelection) handleDriverTipAction(action)
    }

    private fun handleDriverTipAction(action: TipSelection) {
        // A tip choice from the sheet uses applyDriverTipAction and Done uses applyTipAction. Taps
        // in the screen's own tip section use applyTip instead.
        if (action is TipSelection.TipSelected) {
            viewModel.applyDriverTipAction(action)
            return
        }
        if (action is TipSelection.Done) {
            viewModel.applyTipAction(action)
        }
    }

    /**
     * Runs for every state collected in observeViewModel. The ready state checks for a single-use
     * card. The two error states react only to an invalid WiCode, and only the setting error
     * retries.
     */
    private fun handleDriverTipState(driverTipState: DriverTipSettingState) {
        if (driverTipState is DriverTipSettingState.TipSettingReady) {
            handleSingleUseCard()
            return
        }
        if (driverTipState is DriverTipSettingState.ErrorSettingTip) {
            val error = driverTipState.error
            if (error != null && error.error?.isWiCodeInvalid() == true) {
                handleWicodeError(error) { viewModel.retryTipAction() }
            }
            return
        }
        if (driverTipState is DriverTipSettingState.ErrorFetchingTips) {
            val error = driverTipState.error
            if (error != null && error.error?.isWiCodeInvalid() == true) {
                handleWicodeError(error)
            }
        }
    }

    private fun handleTipSectionAction(fragment: GroceryOrderReviewFragment, action: TipSelection) {
        // TipSelected and TipInput go to the view model, "more" opens the driver-tip sheet, and
        // other actions are ignored.
        when (action) {
            is TipSelection.TipSelected -> fragment.viewModel.applyTip(action)
            is TipSelection.MoreSelected -> fragment.showDriverTipSheet()
            is TipInput -> fragment.viewModel.handleTipAction(action)
            else -> {}
        }
    }

    private fun handlePaymentAction(title: String, subtitle: String, state: GroceryOrderReviewUIState, action: PaymentCardAction) {
        when (action) {
            is PaymentCardAction.PaymentMethodSelected -> {
                // The buttons switch at once for the new type instead of waiting for the next
                // order emission.
                viewModel.selectPaymentType(action.state)
                updateButtonsForPaymentType(action.state.type)
            }

            is PaymentCardAction.CardSelected -> viewModel.setDefaultCard(action.card)

            is PaymentCardAction.AddNewCard -> navigateToAddCard(
                state.hasDefaultSavedCard(),
                AddCardFragment.Companion.Source.NewCardGroceriesOrderReview
            )

            is PaymentCardAction.ReTokenizeCard -> navigateToAddCard(
                state.hasDefaultSavedCard(),
                AddCardFragment.Companion.Source.RetokenizeGroceriesOrderReview
            )

            // Opens the saved-cards sheet. A card chosen there becomes the default card.
            PaymentCardAction.PayGateCardSelectionDropdown -> showCardPaymentsSheet()

            else -> {}
        }
    }

    private fun handleWicodeError(error: ErrorResponseDTO, onSuccess: () -> Unit = {}) {
        // Re-validates the WiCode before deciding what to show. onSuccess runs only when the code
        // comes back valid.
        viewModel.validateWiCode { wicodeState -> onWiCodeValidated(onSuccess, this, error, wicodeState) }
    }

    private fun onWiCodeValidated(onSuccess: () -> Unit, fragment: GroceryOrderReviewFragment, error: ErrorResponseDTO, wicodeState: WiCodeState) {
        // A valid code runs onSuccess, shows the original error's text in the retry alert and
        // fetches the user for the voided-auth event. An error state shows its own title and
        // message. Other states do nothing.
        when (wicodeState) {
            is WiCodeState.Valid -> {
                onSuccess()
                fragment.showWicodeErrorAlert(error.error?.title, error.error?.friendlyMessage)
                val details = error.error
                fragment.viewModel.fetchSavedUser { user -> onUserFetched(fragment, details, user) }
            }

            is WiCodeState.Error -> fragment.showCartAlert(wicodeState.title, wicodeState.message)

            else -> {}
        }
    }

    private fun onUserFetched(fragment: GroceryOrderReviewFragment, details: ErrorResponseDTO.ErrorDTO?, user: UserDTO?) {
        // Missing fields are sent as defaults: an empty code, 0 for the HTTP code, order and user
        // ids, and "GROC" for the vertical.
        val errorCode = details?.errorCode ?: ""
        val httpResponseCode = details?.httpResponseCode ?: 0
        val wiCode = fragment.viewModel.getWiCode()
        val orderId = fragment.viewModel.currentOrder?.id ?: 0
        val userId = user?.id ?: 0
        val vertical = fragment.viewModel.currentOrder?.getVertical() ?: "GROC"
        fragment.postErrorEvent(
            WiCodeVoidedAuthResult.create(httpResponseCode, errorCode, wiCode, orderId, userId, vertical)
        )
    }

    private fun onGooglePayResult(fragment: GroceryOrderReviewFragment, result: PaymentTaskResult<PaymentData>) {
        when (result.status.statusCode) {
            CommonStatusCodes.SUCCESS -> {
                // A success status with no payment data ends here with nothing shown.
                val data = result.result ?: return
                // Parses the payment data's JSON into the response model with Gson. Only the
                // tokenization token decides success.
                val response = Gson().fromJson(data.toJson(), GooglePayResponseDTO::class.java)
                val token = response.paymentMethodData?.tokenizationData?.token

                if (token != null) {
                    fragment.lifecycleScope.launch {
                        fragment.postCardSaved(GooglePayEvent.TokenGenerated(fragment.viewModel.currentOrder?.getVertical()))
                    }
                    fragment.viewModel.googlePayResponse.value = response
                    // Stores the response on the view model, then runs the normal submit path, so
                    // address, payment and slot checks still apply to Google Pay.
                    fragment.submitOrder()
                    Sentry.addBreadcrumb(Breadcrumb.info("Google Pay token generated successfully in GroceryOrderReviewFragment"))
                    // The tags are set inside configureScope before the message is captured, so
                    // the info message carries the order id and vertical.
                    Sentry.configureScope { scope ->
                        scope.setTag("Order_Id", fragment.viewModel.currentOrder?.orderId.toString())
                        scope.setTag("Vertical", fragment.viewModel.currentOrder?.getVertical() ?: "unknown")
                        Sentry.captureMessage("Google Pay token generated (Groceries)", SentryLevel.INFO)
                    }
                    return
                }

                // Without a token, the stored response is cleared and the result is handled like a
                // failure.
                fragment.viewModel.googlePayResponse.value = null
                fragment.handleGooglePayResult(result)
            }

            CommonStatusCodes.INTERNAL_ERROR,
            CommonStatusCodes.DEVELOPER_ERROR,
            CommonStatusCodes.ERROR -> fragment.handleGooglePayResult(result)

            // A cancelled sheet is ignored, so no alert is shown.
            CommonStatusCodes.CANCELED -> {}

            else -> fragment.handleGooglePayResult(result)
        }
    }

    override fun onPaymentFailed() {
        lifecycleScope.launch {
            // Waits 350 ms before refetching, then shows the order's last failed reason or the
            // fetch error's message. If both order and error are null, nothing is shown.
            delay(350L)

            viewModel.fetchOrder { order, error ->
                if (order != null) {
                    showPaymentFailureAlert(
                        message = order.payment?.lastFailedReason ?: ""
                    )
                } else if (error != null) {
                    showPaymentFailureAlert(
                        message = error.error?.friendlyMessage ?: ""
                    )
                }
            }
        }
    }

    override fun onPaymentSuccess() {
        // Without a loaded order nothing happens. Otherwise the order is refetched with its
        // callback ignored, and confirmation runs immediately.
        viewModel.orderLiveData.value?.let { order ->

            GroceryOrderRepository.getInstance().fetchOrder(order.id) { _, _ -> }

            viewModel.onOrderConfirmed(order)
            navigateToOrderConfirmation(order.id)
        }
    }

    private fun clearPromoCode() {
        // An empty message makes the bottom toast invisible, because its visibility depends on a
        // non-empty message.
        viewModel.showMessage("", false, false, false)
    }

    private fun onNavigationClick(fragment: GroceryOrderReviewFragment, view: View) {
        fragment.findNavController().navigateUp()
    }

    private fun onPlaceOrderClicked(fragment: GroceryOrderReviewFragment, view: View) {
        fragment.submitOrder()
    }

    /**
     * Explains the driver tip: the tips' total label as title and the stored driver-tip config's
     * info message. Nothing opens when no message is stored.
     */
    fun showTipInfo(tips: TipsDTO?) {
        val context = context ?: return
        // The driver-tip config is read from the default shared preferences as JSON. A null config
        // or an empty info message returns without a dialog.
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val tipConfig = Gson().fromJson(
            prefs.getString(getString(R.string.preference_driver_tip_config_key), ""),
            DriverTipConfigDTO::class.java
        )
        val message = tipConfig?.totalInfoMessage
        if (message.isNullOrEmpty()) return
        AlertDialog.Builder(context)
            .setTitle(tips?.totalLabel)
            .setMessage(message)
            .setCancelable(true)
            .setPositiveButton("ok", null)
            .show()
    }

    /** A custom amount is entered in the driver-tip sheet, so this opens the sheet. */
    fun showCustomAmount(tips: TipsDTO?) {
        if (tips != null) showDriverTipSheet()
    }

    fun showTipOptions(tips: TipsDTO?) {
        // Same as showCustomAmount: null tips open nothing, and otherwise the driver-tip sheet
        // opens, which itself needs an order id and the view model's tips.
        if (tips != null) showDriverTipSheet()
    }
}
