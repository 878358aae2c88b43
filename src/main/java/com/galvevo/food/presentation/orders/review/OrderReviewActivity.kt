package com.galvevo.food.presentation.orders.review

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.compose.runtime.State
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import analytics.payment.GooglePayEvent
import analytics.payment.ViewOrderReviewFirebaseEvent
import analytics10.BrazeAnalytics
import app.R
import app.checkout.state.OrderReviewDisplayMessageState
import app.databinding.ScreenBinding
import app.fetch.FetchState
import app.model2.GooglePayDataRequestBuilder
import app.viewmodel.OrderReviewViewModel
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.food.presentation.orders.payment.OrderPaymentActivity
import app.payment.tipping.DriverTipAction
import kotlinx.coroutines.launch
import app.domain.session.GetSavedUserUseCase
import app.pribetra.DeliveryPollingIntervalCalculator
import javax.inject.Inject
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di6.AppServices
import app.di8.ServiceLocator
import com.galvevo.food.presentation.cart.OrderItemsAdapter
import order.ActiveRestaurantOrder
import androidx.compose.runtime.collectAsState
import dorvarel.FoodAndShopsCouponButton
import order.review.coupon.CouponBottomSheetFragment
import theme2.AppTheme
import loyalty.ui.LoyaltyProgramsFragment
import app.checkout.PaymentMethodsFetcher
import app.viewmodel.DefaultPaymentUpdateLambda
import com.galvevo.domain.model.payment.PaymentMethodDTO
import com.galvevo.domain.model.payment.SupportedPaymentMethodsDTO
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.checkout.state.DriverTipState
import app.checkout.state.TipOption
import app.payment.tipping.TipSelection
import app.ui.driver_tip.TipOptionControl
import order.review.coupon.DriverTipBottomSheetFragment
import androidx.core.view.isVisible
import com.galvevo.domain.model.payment.GooglePayResponseDTO
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.gson.Gson
import kotlinx.coroutines.tasks.await
import walletcontract.PaymentDataResultContract
import walletcontract.PaymentTaskResult

/**
 * Order review for restaurant and shop orders: shows the order loaded by the "order_id" extra,
 * collects its review state and donations, and submits the payment.
 */
class OrderReviewActivity : Hilt_OrderReviewActivity(), PaymentMethodFragment.PaymentTypeListener {

    lateinit var binding: ScreenBinding

    val activityViewModel: OrderReviewViewModel by viewModels()

    lateinit var googlePayPaymentsUtil: GooglePayDataRequestBuilder

    @Inject
    lateinit var pollRestaurantOrderUseCase: DeliveryPollingIntervalCalculator

    @Inject
    lateinit var getSavedUserUseCase: GetSavedUserUseCase

    /** The order's payment methods (POST /restaurant/v3/orders/{id}/payment_methods). */
    @Inject
    lateinit var paymentMethodsFetcher: PaymentMethodsFetcher

    private lateinit var paymentMethodFragment: PaymentMethodFragment

    private val analytics by lazy { BrazeAnalytics() }

    /** Google Pay's payment sheet for the order; its answer comes to onGooglePayResult. */
    private val googlePayLauncher = registerForActivityResult(PaymentDataResultContract()) { onGooglePayResult(it) }

    private var orderId: Int = 0

    var vertical: String? = null

    var isRetail: Boolean? = null

    /** The OTP last requested for eBucks, resent as is on retry. */
    var otp: String = ""

    private var source: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_review)
        binding.lifecycleOwner = this

        orderId = intent.getIntExtra("order_id", 0)
        vertical = intent.getStringExtra("key_vertical")
        source = intent.getStringExtra("source")
        if (intent.hasExtra("is_retail")) {
            isRetail = intent.getBooleanExtra("is_retail", false)
        }
        googlePayPaymentsUtil = GooglePayDataRequestBuilder(this, activityViewModel.getGooglePaySupportedCardTypesUseCase)

        binding.btnPayment.setOnClickListener { onReviewOrderPaymentClick(it) }
        binding.composeCheckout.setContent {
            AppTheme {
                FoodAndShopsCouponButton(state = activityViewModel.uiState.collectAsState().value.couponState, onClickListener = ::showPromoSheet)
            }
        }
        binding.composePricing.setContent {
            AppTheme {
                DriverTipOptions(activityViewModel.uiState.collectAsState().value.driverTipState)
            }
        }
        binding.tvselectButtonButton.setOnClickListener { openSpecialInstructions() }
        binding.googlePayButton.isVisible = false
        binding.googlePayButton.setOnClickListener { payWithGooglePay() }

        paymentMethodFragment = supportFragmentManager.findFragmentByTag("payment_method") as? PaymentMethodFragment
            ?: PaymentMethodFragment().also {
                supportFragmentManager.beginTransaction().replace(binding.paymentContainer.id, it, "payment_method").commitNow()
            }
        paymentMethodFragment.setOrderId(orderId)

        lifecycleScope.launch { activityViewModel.uiState.collect(ReviewStateCollector(this@OrderReviewActivity)) }
        lifecycleScope.launch { DonationsObserver(this@OrderReviewActivity).observe() }
        lifecycleScope.launch { PayButtonSetup(binding.googlePayButton, this@OrderReviewActivity, 1).setup() }

        // The cart screens place the order on the server; the review reads it from the order
        // cache, so it is fetched into the cache first (GET /v3/users/{id}/v3/orders/{orderId}).
        lifecycleScope.launch {
            ServiceLocator.get(applicationContext, AppServices::class.java).getPribeTraManager().startPollingOrders(this, orderId) { }.join()
            activityViewModel.loadOrder(orderId) { order -> onOrderLoaded(order) }
            loadPaymentMethods()
        }
    }

    /**
     * The methods the server offers for this order (Google Pay among them when the device can pay
     * with it): the view model selects its default, and the payment method buttons show the ones offered.
     */
    private suspend fun loadPaymentMethods() {
        val readyToPay = googlePayPaymentsUtil.buildAllowedPaymentMethodsSafely()?.let { methods ->
            runCatching { googlePayPaymentsUtil.createPaymentsClient().isReadyToPay(IsReadyToPayRequest.fromJson(methods.toString())).await() }.getOrNull()
        } == true
        paymentMethodsFetcher.fetchPaymentMethods(lifecycleScope, orderId, readyToPay, readyToPay) { state ->
            if (state is FetchState.Fetched) {
                val methods = state.result as SupportedPaymentMethodsDTO
                lifecycleScope.launch {
                    activityViewModel.supportedPaymentMethods.value = methods
                    // A method the user chose while these loaded stays chosen over the server's default.
                    val chosen = activityViewModel.selectedPaymentType
                    DefaultPaymentUpdateLambda(activityViewModel)(this)
                    paymentMethodFragment.setPaymentMethods(methods.payment_methods.map { PaymentMethodDTO(it.type, it.status) })
                    paymentMethodFragment.setPaymentType(chosen ?: activityViewModel.selectedPaymentType)
                    binding.googlePayButton.isVisible = methods.payment_methods.any { it.type == PaymentMethodDTO.PaymentMethodType.GOOGLE_PAY.type && it.status == "active" }
                }
            }
        }
    }

    /** Google Pay chosen: the order is to be paid with it, and Google Pay's sheet asks for the card. */
    private fun payWithGooglePay() {
        val order = activityViewModel.getOrder() ?: return
        activityViewModel.selectPaymentMethod(PaymentMethodDTO.PaymentMethodType.GOOGLE_PAY.type)
        lifecycleScope.launch {
            googlePayPaymentsUtil.requestPaymentData(order, googlePayPaymentsUtil.createPaymentsClient())
                .addOnCompleteListener { googlePayLauncher.launch(it) }
        }
    }

    /**
     * A card token from Google Pay goes on the order, which is then placed (PaymentClickDispatcher);
     * a closed sheet leaves the review as it was, unpaid; a failure is reported.
     */
    private fun onGooglePayResult(result: PaymentTaskResult<PaymentData>) {
        val response = result.result?.let { Gson().fromJson(it.toJson(), GooglePayResponseDTO::class.java) }
        if (result.status.isSuccess && response?.paymentMethodData?.tokenizationData?.token != null) {
            activityViewModel.googlePayResponse.value = response
            activityViewModel.getOrder()?.let { activityViewModel.updateOrderAndStateFlows(it) }
            lifecycleScope.launch {
                LoadReviewStateCoroutine(this@OrderReviewActivity)()
                PaymentClickDispatcher(this@OrderReviewActivity).dispatch()
            }
        } else if (!result.status.isCanceled) {
            activityViewModel.getOrder()?.let { googlePayPaymentsUtil.reportPaymentTaskError(result, it) }
        }
    }

    override fun onPaymentTypeSelected(paymentType: String?) {
        activityViewModel.selectPaymentMethod(paymentType)
    }

    /**
     * Shows the order as the view model holds it after a change on this screen (payment method,
     * tip, donation); the order itself is loaded once, in onCreate.
     */
    fun onReloadClick() {
        activityViewModel.getOrder()?.let { showOrder(it) }
    }

    private fun onOrderLoaded(order: RestaurantOrderDTO?) {
        if (order == null) {
            activityViewModel.showMessage(getString(R.string.something_went_wrong), true, true)
            return
        }
        lifecycleScope.launch { SubmitReviewCoroutine(this@OrderReviewActivity, order, source, vertical)() }
        showOrder(order)
        // The donation programmes the order's restaurant takes part in (DonationsCollector shows them).
        activityViewModel.getOrderDonation(orderId)
    }

    /** The order's items and its totals, as the server priced them. */
    private fun showOrder(order: RestaurantOrderDTO) {
        binding.shoppingContainer.removeAllViews()
        binding.shoppingContainer.addView(RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@OrderReviewActivity)
            adapter = OrderItemsAdapter(this@OrderReviewActivity, ActiveRestaurantOrder(order))
        })
        binding.tvsubtotalText.text = getString(R.string.totals_sub_total)
        binding.tvsubtotalprice.text = getString(R.string.price_text, order.totals.subtotal)
        binding.tvtaxest.text = getString(R.string.totals_delivery_fee)
        binding.tvtaxprice.text = getString(R.string.price_text, order.totals.deliveryFee)
        binding.toolbarSubTitle.toolbarSubtitle.text = getString(R.string.total_price_with_arg, order.grandTotal)
        binding.tvselectButtonButton.text = activityViewModel.uiState.value.specialInstructions?.ifEmpty { null }
            ?: getString(R.string.checkout_order_instructions)
        // The restaurant's loyalty programmes, each with its card or ID form, once per review.
        val loyaltyPrograms = order.restaurant?.loyaltyPrograms.orEmpty()
        if (loyaltyPrograms.isNotEmpty() && supportFragmentManager.findFragmentByTag("loyalty_programs") == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.checkoutContainer.id, LoyaltyProgramsFragment.newInstance(loyaltyPrograms, 0), "loyalty_programs")
                .commitNowAllowingStateLoss()
        }
    }

    /** The promo code and WiCode sheet; the codes it takes are applied to the order under review. */
    private fun showPromoSheet() {
        val sheet = CouponBottomSheetFragment.newInstance(orderId, vertical ?: "DFD") { action ->
            when (action) {
                is ReviewAction.ApplyCouponCode -> activityViewModel.applyCoupon(action.couponCode, action.otp, action.actionKey, action.onResult)
                is ReviewAction.ApplyWiCode -> activityViewModel.applyWiCode(action.wiCode, action.onResponse)
                is ReviewAction.RemoveWiCode -> activityViewModel.removeWiCode(action.onResponse)
            }
        }
        sheet.show(supportFragmentManager, "promo_and_wicode_sheet")
    }

    /**
     * The driver tip choices of a delivery order: percentages of the subtotal from the tip config,
     * the chosen one highlighted; the config's extra tips open in DriverTipBottomSheetFragment.
     */
    @Composable
    private fun DriverTipOptions(state: DriverTipState) {
        if (state !is DriverTipState.Ready) return
        Column {
            Text(state.tips.title.orEmpty())
            Text(state.tips.message.orEmpty())
            TipOptionControl(
                initialIndex = state.selectedIndex,
                options = state.tips.tips,
                tipOptionType = TipOption.TipOptionPercentage,
                onAction = ::onTipAction,
            )
        }
    }

    private fun onTipAction(action: TipSelection) {
        when (action) {
            is TipSelection.TipSelected -> activityViewModel.setSelectedTipState(action)
            is TipSelection.MoreSelected -> activityViewModel.getDriverTipConfig()?.let { tips ->
                DriverTipBottomSheetFragment.newRestaurantInstance(orderId, activityViewModel.currentTip, tips) { extra ->
                    if (extra is TipSelection.TipSelected) activityViewModel.selectDriverTip(extra)
                }.show(supportFragmentManager, "driver_tip_extra_options_sheet")
            }
            else -> Unit
        }
    }

    /** Instructions for the driver (or the restaurant, on a collection order), written on their own screen. */
    private fun openSpecialInstructions() {
        val intent = Intent(this, SpecialInstructionsActivity::class.java)
        intent.putExtra("order_type", activityViewModel.getOrder()?.deliveryType)
        intent.putExtra("special_instructions", activityViewModel.uiState.value.specialInstructions)
        startActivityForResult(intent, INSTRUCTIONS_REQUEST)
    }

    fun onDriverTipState(driverTip: Float?) {
        // Without a ready tip state there is nothing to show or reapply.
        if (driverTip == null) return
        activityViewModel.restoreSelectedTip()
    }

    fun onWiCodeState(wiCode: String) {
        if (wiCode.isBlank()) return
        activityViewModel.applyWiCode(wiCode) { state ->
            if (state is UiState.Error) {
                activityViewModel.showMessage(state.message, true, true)
            }
        }
    }

    fun requestOtp(otp: String) {
        this.otp = otp
        submitPayment("", true)
    }

    fun onReviewOrderPaymentClick(view: View?) {
        lifecycleScope.launch { CheckoutStarter(this@OrderReviewActivity).start() }
        // eBucks pays once the member has signed in and confirmed the OTP on the login sheet,
        // which then submits the payment itself.
        if (activityViewModel.selectedPaymentType == "ebucks") {
            activityViewModel.getOrder()?.let { app.ui3.EbucksLoginFragment.create(orders.OrderWrapper(it), false).show(supportFragmentManager, "ebucks_login") }
            return
        }
        submitPayment("", false)
    }

    /**
     * Places the order with the given payment token; a successful placement opens the payment
     * screen for it.
     */
    fun submitPayment(token: String, isEbucks: Boolean) {
        activityViewModel.placeOrder(token.ifEmpty { null }) { result ->
            when (result) {
                is FetchState.Fetched -> {
                    // The payment screen reads the reviewed order (its payment page) from the cache.
                    RestaurantOrdersRepository.instance.saveOrder(result.result as RestaurantOrderDTO)
                    val intent = Intent(this, OrderPaymentActivity::class.java)
                    intent.putExtra("order_id", orderId)
                    intent.putExtra("key_vertical", vertical)
                    intent.putExtra("paymentType", activityViewModel.selectedPaymentType)
                    intent.putExtra("supported_payment_methods", activityViewModel.supportedPaymentMethods.value)
                    if (isEbucks) {
                        intent.putExtra("order_otp", otp)
                    }
                    startActivityForResult(intent, PAYMENT_REQUEST)
                }
                is FetchState.Error -> {
                    Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                }
                else -> Unit
            }
        }
    }

    /** The payment screen ends with "paymentFailure" when the card was not paid: the order stays here to pay again. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PAYMENT_REQUEST && data?.getBooleanExtra("paymentFailure", false) == true) {
            Toast.makeText(this, getString(R.string.payment_failed), Toast.LENGTH_LONG).show()
        }
        if (requestCode == INSTRUCTIONS_REQUEST && resultCode == RESULT_OK) {
            activityViewModel.setSpecialInstructions(data?.getStringExtra("special_instructions").orEmpty())
        }
    }

    suspend fun handleEbucksEvent(event: GooglePayEvent.TapContinue) {
        analytics.trackCart(event)
    }

    suspend fun handleCardEvent(event: GooglePayEvent.TokenGenerated) {
        analytics.trackCheckout(event)
    }

    suspend fun handleFeatureEvent(event: ViewOrderReviewFirebaseEvent) {
        analytics.trackGroceryOrder(event)
    }

    companion object {
        private const val PAYMENT_REQUEST = 7
        private const val INSTRUCTIONS_REQUEST = 8

        @JvmStatic
        fun onDriverTipExtraOptions(activity: OrderReviewActivity, action: DriverTipAction) {
            activity.onDriverTipState(activity.activityViewModel.currentTip)
        }

        @JvmStatic
        fun unwrapUiState(state: State<*>): OrderReviewDisplayMessageState =
            state.value as? OrderReviewDisplayMessageState ?: OrderReviewDisplayMessageState()

        @JvmStatic
        fun getRestaurantId(activity: OrderReviewActivity): Int? =
            activity.activityViewModel.getOrder()?.restaurant?.id
    }
}
