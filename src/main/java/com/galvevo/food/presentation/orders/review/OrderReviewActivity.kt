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

/**
 * Order review for restaurant and shop orders: shows the order loaded by the "order_id" extra,
 * collects its review state and donations, and submits the payment.
 */
class OrderReviewActivity : Hilt_OrderReviewActivity() {

    lateinit var binding: ScreenBinding

    val activityViewModel: OrderReviewViewModel by viewModels()

    lateinit var googlePayPaymentsUtil: GooglePayDataRequestBuilder

    @Inject
    lateinit var pollRestaurantOrderUseCase: DeliveryPollingIntervalCalculator

    @Inject
    lateinit var getSavedUserUseCase: GetSavedUserUseCase

    private val analytics by lazy { BrazeAnalytics() }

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

        lifecycleScope.launch { activityViewModel.uiState.collect(ReviewStateCollector(this@OrderReviewActivity)) }
        lifecycleScope.launch { DonationsObserver(this@OrderReviewActivity).observe() }
        lifecycleScope.launch { PayButtonSetup(binding.googlePayButton, this@OrderReviewActivity, 1).setup() }

        // The cart screens place the order on the server; the review reads it from the order
        // cache, so it is fetched into the cache first (GET /v3/users/{id}/v3/orders/{orderId}).
        lifecycleScope.launch {
            ServiceLocator.get(applicationContext, AppServices::class.java).getPribeTraManager().startPollingOrders(this, orderId) { }.join()
            onReloadClick()
        }
    }

    /** The review state's update (its timestamp) the order was last shown for. */
    private var shownUpdate: Long? = null

    /**
     * Loads the order and reports the review screen view for it; once the review state holds an
     * updated order (a coupon applied, ...), that order is shown as it is, once per update: the
     * order cache is written behind the state, and loading sets the order on the state again.
     */
    fun onReloadClick() {
        val update = activityViewModel.uiState.value.timestamp
        if (update == shownUpdate) return
        shownUpdate = update
        val updated = activityViewModel.getOrder()
        if (update != 0L && updated != null) {
            showOrder(updated)
            return
        }
        activityViewModel.loadOrder(orderId) { order -> onOrderLoaded(order) }
    }

    private fun onOrderLoaded(order: RestaurantOrderDTO?) {
        if (order == null) {
            activityViewModel.showMessage(getString(R.string.something_went_wrong), true, true)
            return
        }
        lifecycleScope.launch { SubmitReviewCoroutine(this@OrderReviewActivity, order, source, vertical)() }
        showOrder(order)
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
        // The restaurant's loyalty programmes, each with its card or ID form, once per review.
        val loyaltyPrograms = order.restaurant?.loyaltyPrograms.orEmpty()
        if (loyaltyPrograms.isNotEmpty() && supportFragmentManager.findFragmentByTag("loyalty_programs") == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.checkoutContainer.id, LoyaltyProgramsFragment.newInstance(loyaltyPrograms, 0), "loyalty_programs")
                .commitAllowingStateLoss()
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
                    val intent = Intent(this, OrderPaymentActivity::class.java)
                    intent.putExtra("order_id", orderId)
                    intent.putExtra("key_vertical", vertical)
                    intent.putExtra("paymentType", activityViewModel.selectedPaymentType)
                    if (isEbucks) {
                        intent.putExtra("order_otp", otp)
                    }
                    startActivity(intent)
                }
                is FetchState.Error -> {
                    Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                }
                else -> Unit
            }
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
