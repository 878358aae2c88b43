/*
 * Collects payment for one order and hands off to the order acceptance screen. onCreate picks an
 * order id from the intent or from recovery data in the default SharedPreferences, loads the order
 * through the view model, and then shows the payment page in a WebView (card, instant EFT), shows
 * a cash confirmation with a confirm button, or finishes at once (eBucks). PaymentWebViewClient
 * and the activity itself report progress through onPaymentEvent. Success reloads the order and
 * runs orderFinished; failure sets a result and finishes. The confirm button runs submitOtp, which
 * applies the otp, confirms payment and routes each error kind to the OTP sheet, the capacity
 * delay dialog, an alert or account validation.
 */
package com.galvevo.food.presentation.orders.payment

import app.analytics7.AnalyticsTracker
import app.analytics7.CrossSellAnalytics
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import config.BuildConfig
import app.analytics.events.WiCodeVoidedAuthResult
import app.ui3.OtpFragment
import callbacks.RetryCallback
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.restaurant_order.RestaurantOrderDTO
import com.galvevo.domain.model.order.isAwaitingFeedback
import com.galvevo.domain.model.order.isStatusComplete
import com.galvevo.domain.model.order.isTracking
import com.galvevo.domain.model.order.logName
import com.galvevo.domain.model.order.paymentType
import com.galvevo.domain.model.payment.SupportedPaymentMethodsDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.presentation.orders.acceptance.OrderAcceptanceActivity
import com.galvevo.food.presentation.orders.payment.PaymentWebViewClient.PaymentEventListener.PaymentEvent
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.WebPageBaseBinding
import app.feedback.AlertSheetDialog
import app.feedback.CapacityDelayDialog
import app.fetch.FetchState
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import links.ExternalLinks
import feedback.MessageDialog2
import app.pribetra.DeliveryPollingIntervalCalculator
import app.orderreview.OrderReviewViewModel
import orders.OrderWrapper
import analytics.payment.TapBackOnPaymentWebViewFirebaseEvent
import analytics10.SearchAnalytics

/**
 * Facilitates payment of an order based on the payment method chosen.
 */
@AndroidEntryPoint
class OrderPaymentActivity : Hilt_OrderPaymentActivity(), PaymentWebViewClient.PaymentEventListener {

    companion object

    @Inject
    lateinit var pollRestaurantOrderUseCase: DeliveryPollingIntervalCalculator
    private lateinit var binding: WebPageBaseBinding

    /**
     * Stays 0 until onCreate picks an id. It becomes -1 when neither the intent nor the recovery
     * preferences hold one.
     */
    private var orderId = 0
    /**
     * Null until the loadOrder callback in onCreate runs, so the back button and analytics read it
     * null-safely.
     */
    private var orderWrapper: OrderWrapper? = null
    /**
     * Set only by orderFinished, so the stream, polling, button and success paths finish the order
     * at most once.
     */
    private var orderCompleted = false
    /**
     * Passed to trackFirstPurchase as isRetail == true, so null counts as false.
     */
    private var isRetail: Boolean? = null
    /**
     * Turned on by a verification-required or invalid-usage error. Once it is true, later errors
     * are tracked as an OTP resend when the otp is empty and as an OTP entry otherwise.
     */
    private var otpRequired = false
    /**
     * Built on the first ShowProgress with that event's message and reused while it exists.
     * dismissLoading nulls it, so the next ShowProgress builds a new one with its own message.
     */
    private var loadingDialog: MessageDialog2? = null
    /**
     * Built once by showOtpSheet. Its listener submits the typed otp, and a resend request submits
     * an empty string.
     */
    private var otpFragment: OtpFragment? = null
    private var capacityDelayDialog: CapacityDelayDialog? = null
    /**
     * The otp of the latest submission that hit a capacity delay; the dialog's retry resubmits it.
     */
    private var capacityDelayOtp = ""
    private val searchAnalytics = SearchAnalytics()
    /**
     * Read from the key_vertical extra and sent with the back-tap event. A missing extra gives an
     * empty string.
     */
    private var vertical = ""

    private val viewModel: OrderReviewViewModel by viewModels()

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        // On API 25 and below the override configuration is dropped completely, because super is
        // never called.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            return
        }

        super.applyOverrideConfiguration(overrideConfiguration)
    }

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_payment)
        // Read once here and submitted by the cash confirm button. A missing extra becomes an
        // empty string.
        val orderOtp = intent.getStringExtra("order_otp").orEmpty()
        // Declared with var because the loadOrder callback reassigns it.
        var recoveredOrderId = getRecoveryOrderId()
        // -1 means the launching intent carried no order id.
        val currentOrderId = intent.getIntExtra("order_id", -1)
        vertical = intent.getStringExtra("key_vertical").orEmpty()
        isRetail = intent.getBooleanExtra("key_is_retail", false)
        // Seeds the view model's promo code with the ebucks_id extra, which may be null.
        viewModel.getPromoCodeLiveData().value = intent.getStringExtra("ebucks_id")

        // Select the chosen payment method
        viewModel.getPaymentMethodLiveData().value =
            (intent.getParcelableExtra<Parcelable>("supported_payment_methods") as? SupportedPaymentMethodsDTO)
                ?.payment_methods?.firstOrNull {
                    // Picks the first supported method whose type equals the paymentType extra.
                    // The result is null if the parcelable is missing, is not a
                    // SupportedPaymentMethodsDTO, or nothing matches.
                    it.type == intent.getStringExtra("paymentType")
                }

        // If there is no recovered orderId, use the current orderId and no recoveryUrl
        // If there is a recovered order ID but the current one is different, the current one is used and the recovery-stored info is wiped
        // Otherwise, the recoveredOrderId is used along with its recoveryUrl
        var recoveryUrl: String? = null
        // Examples: recovered -1 and current 15 use 15. Recovered 12 and current 15 clear recovery
        // and use 15. Recovered 12 and current -1, or recovered 12 and current 12, use 12 with its
        // saved URL.
        if (recoveredOrderId == -1) {
            orderId = currentOrderId
        } else if (currentOrderId != recoveredOrderId && currentOrderId != -1) {
            clearRecoveryPreferences()
            orderId = currentOrderId
        } else {
            orderId = recoveredOrderId
            recoveryUrl = getRecoveryUrl()
        }

        viewModel.loadOrder(orderId) {
            orderWrapper = OrderWrapper(it)

            // An incomplete order clears recovery data and shows only the error alert. No payment
            // UI, stream or polling starts.
            if (!orderWrapper!!.isComplete) {
                clearRecoveryPreferences()

                showErrorAlert(getString(R.string.error_loading_order_description))
                return@loadOrder
            }

            // Keep the recovered order ID in sync with the loaded one
            if (orderId != recoveredOrderId) {
                recoveredOrderId = orderId
            }

            orderWrapper?.apply {
                // A recovered URL wins. The order's paymentUrl is used and saved only when no
                // usable recovered URL exists.
                val paymentUrlText = recoveryUrl.orEmpty()
                if (paymentUrlText.isBlank()) {
                    recoveryUrl = paymentUrl

                    // Cash and eBucks orders come through here without a payment URL.
                    if (!isCashPayment && !isIseBucksPayment && recoveryUrl?.isBlank() == true) {
                        onPaymentEvent(PaymentWebViewClient.PaymentEventListener.PaymentEvent.PaymentFailed)
                        return@loadOrder
                    }

                    // Save the details so we can recover them if the user navigates away or terminates the app
                    savePaymentRecoveryUrl(recoveryUrl)
                }

                val paymentTitle: String
                // Checked in this order: card, EFT, eBucks. Any other payment type gets the cash
                // confirmation.
                if (isCardPayment) {
                    showCreditCardForm(recoveryUrl)
                    AnalyticsTracker.trackPaymentWebview(recoveryUrl, "credit")
                    paymentTitle = resources.getString(R.string.order_payment_title_card)
                }
                else if (isEftPayment) {
                    showCreditCardForm(recoveryUrl)
                    AnalyticsTracker.trackPaymentWebview(recoveryUrl, "instant_eft")
                    paymentTitle = resources.getString(R.string.order_payment_title_eft)
                }
                else if (isIseBucksPayment) {
                    // eBucks needs no page or confirmation, so the order finishes right away,
                    // still behind the orderCompleted guard.
                    orderFinished(orderWrapper)
                    paymentTitle = resources.getString(R.string.order_payment_title_ebucks)
                }
                else {
                    showCashConfirmation(orderWrapper?.order?.grandTotal)
                    paymentTitle = resources.getString(R.string.order_payment_title_cash)
                }
                // Both header texts are looked up by id inside the included header view on each
                // load.
                binding.orderHeader.findViewById<android.widget.TextView>(R.id.tvInvoiceNumber).text =
                    getString(R.string.order_invoice_number, invoiceNumber)
                binding.orderHeader.findViewById<android.widget.TextView>(R.id.tvPaymentTitle).text = paymentTitle

                // Each streamed update that is awaiting feedback, tracking or complete calls
                // orderFinished. After the first call, repeats are no-ops.
                viewModel.streamOrder(orderId) {
                    if (it.isAwaitingFeedback || it.isTracking || it.isStatusComplete) {
                        orderFinished(orderWrapper)
                    }
                }

                // This scope is separate from the activity and view model, so the lifecycle does
                // not cancel it.
                CoroutineScope(Dispatchers.IO).launch {
                    pollRestaurantOrderUseCase.getDeliveryPollingInterval(orderId)
                }
            }
        }

        // Setup the steps header
        binding.orderHeader.findViewById<View>(R.id.btBack).setOnClickListener { onBackPressed() }

        // Cash confirmation: shows the loading dialog with the success message, then submits the
        // otp from the launching intent.
        binding.materialButton.setOnClickListener {
            AnalyticsTracker.trackSimpleEvent("tap_confirm_cash_order")

            onPaymentEvent(
                PaymentWebViewClient.PaymentEventListener.PaymentEvent.ShowProgress(
                    R.string.order_payment_payment_loading_success
                )
            )

            submitOtp(orderOtp)

        }
    }

    override fun onBackPressed() {
        // Read before the tracking block, which declares its own provider for the event.
        val provider = orderWrapper?.order?.payment?.provider
        // Only credit orders log the back tap, with empty strings in place of a missing provider
        // or type.
        if (orderWrapper?.order?.paymentType == "credit") {
            val vertical = vertical
            val provider = orderWrapper?.order?.payment?.provider ?: ""
            val paymentType = orderWrapper?.order?.paymentType ?: ""
            trackTapBackPayment(TapBackOnPaymentWebViewFirebaseEvent(vertical,
                provider,
                paymentType))
        }

        // For credit orders with payu or paygate, back asks for confirmation and returns early.
        // Every other case finishes the payment and goes back at once.
        if (provider == "payu" || provider == "paygate") {
            if (orderWrapper?.order?.paymentType == "credit") {
                val alert = AlertSheetDialog.newInstance(
                    getString(R.string.order_cancel_payment_dialog_title),
                    getString(R.string.order_cancel_payment_dialog_body)
                )

                // Inflated against the content root for layout params but not attached; the alert
                // adds the button itself.
                val alertCancel = layoutInflater.inflate(
                    R.layout.alert_dialog_single_button,
                    findViewById<ViewGroup>(android.R.id.content),
                    false
                ) as MaterialButton
                alertCancel.setText(R.string.payment_cancel_action)
                alertCancel.setOnClickListener { alert.dismiss() }

                val alertOkay = layoutInflater.inflate(
                    R.layout.alert_sheet_destructive_button,
                    findViewById<ViewGroup>(android.R.id.content),
                    false
                ) as MaterialButton
                alertOkay.setText(R.string.cc_back_action)
                alertOkay.setOnClickListener {
                    // finishPayment stops the service, clears recovery and calls finish() before
                    // the default back handling runs.
                    finishPayment();super.onBackPressed()
                }

                alert.addButton(alertCancel)
                alert.addButton(alertOkay)

                alert.show(supportFragmentManager, "order_payment_alert")
                return
            }
        }
        // Clearing recovery data here means the next launch does not resume this payment page.
        finishPayment()
        super.onBackPressed()
    }

    // endregion

    private fun showCashConfirmation(cashAmount: Float?) {
        // The cash screen hides the WebView and shows the amount text, the progress layout and the
        // confirm button. The card form hides that progress layout instead.
        AnalyticsTracker.trackSimpleEvent("view_cash_confirmation_screen")
        binding.webview.visibility = View.GONE
        binding.tvPaymentConfirmationDetails.visibility = View.VISIBLE
        // A null grand total is passed to the format string unchanged.
        binding.tvPaymentConfirmationDetails.text = getString(R.string.order_confirm_cash_detail_v2, cashAmount)
        binding.progressLayout.visibility = View.VISIBLE
        binding.materialButton.visibility = View.VISIBLE
    }

    // region OTP handling
    fun showPaymentFailureAlert(message: String) {
        // Used for payment-type errors from submitOtp. The only button just dismisses, and the
        // activity stays open.
        val alert = AlertSheetDialog.newInstance(getString(R.string.order_payment_failure_title), message)

        val alertOkay = layoutInflater.inflate(
            R.layout.alert_dialog_single_button,
            findViewById<ViewGroup>(android.R.id.content),
            false
        ) as MaterialButton
        alertOkay.setText(resources.getString(R.string.order_payment_failure_action_return))
        alertOkay.setOnClickListener { alert.dismiss() }

        alert.addButton(alertOkay)

        alert.show(supportFragmentManager, "payment_failure_alert")
    }

    fun showOtpSheet(message: String) {
        // The fragment and its listener are built only once. The message argument reaches the
        // fragment only on that first call.
        if (otpFragment == null) {
            val resendMessage = resources.getString(R.string.payment_otp_resend_message)

            otpFragment = OtpFragment.newInstance(resendMessage, message)
                .apply {
                    setOtpAlertSheetListener(object : OtpFragment.OtpAlertSheetListener {
                        override fun onOtpComplete(otp: String) {
                            submitOtp(otp)
                        }
                        override fun onResendRequested() {
                            submitOtp("")
                        }
                    })
                }
        }

        // The OTP view is tracked on every call, including calls that only refresh an already
        // shown sheet.
        AnalyticsTracker.viewOtpScreen(viewModel.getCurrentOrder()?.paymentType)
        otpFragment?.let { otpFrag ->
            val dialogNotAdded = !otpFrag.isAdded
            // dialogNotAdded is negated here, so this branch runs when the fragment is already
            // added: it clears the message instead of showing the sheet again.
            if (!dialogNotAdded) {
                otpFrag.showMessage("", false)
            } else {
                otpFrag.show(supportFragmentManager, "payment_otp_dialog")
            }
        }
    }

    /**
     * Refreshes the order, records user properties, applies the otp as a promo code and, on
     * success, confirms payment. An empty otp is what the resend action sends.
     */
    private fun submitOtp(otp: String) {
        viewModel.refreshOrderCallback {
            AnalyticsTracker.setUserProperty("last_payment_method_used", orderWrapper?.paymentType)
            AnalyticsTracker.setUserProperty("last_ordered_hub", orderWrapper?.restaurant?.assignedHub?.name)
            AnalyticsTracker.setUserProperty("last_order_type", orderWrapper?.deliveryType)

            viewModel.applyPromoCode(otp) {
                // Fetched and Error are the only states handled; any other state does nothing
                // here.
                if (it is FetchState.Fetched) {
                    viewModel.confirmOrderPayment {
                        if(it is FetchState.Error) {
                            dismissLoading()

                            val errorDto = (it.error as ErrorResponseDTO).error

                            FirebaseCrashlytics.getInstance().recordException(Throwable(errorDto.toString()))

                            // HideProgress and then PaymentFailed: the failure finishes the
                            // activity with a paymentFailure result.
                            onPaymentEvent(PaymentWebViewClient.PaymentEventListener.PaymentEvent.HideProgress)
                            onPaymentEvent(PaymentWebViewClient.PaymentEventListener.PaymentEvent.PaymentFailed)
                        }
                        else if (it is FetchState.Fetched) {
                            // The held wrapper is updated, but orderFinished receives a fresh
                            // wrapper around the confirmed order.
                            orderWrapper?.updateOrder(it.result as RestaurantOrderDTO)
                            orderFinished(OrderWrapper(it.result as RestaurantOrderDTO))
                        }
                    }
                }
                else if (it is FetchState.Error) {
                    dismissLoading()

                    val errorDto = (it.error as ErrorResponseDTO).error

                    // 401 refreshes the order and session, then starts account validation. Its
                    // PendingIntent relaunches this activity with the same intent, and the flags
                    // make it one-shot, replace any pending copy and keep it immutable.
                    if (errorDto?.httpResponseCode == 401) {
                        viewModel.refreshOrderCallback {  }
                        viewModel.prefetchSession()

                        // Unauthorised: hand over with a pending intent back to this screen
                        val pendingIntent = PendingIntent.getActivity(
                            this,
                            0,
                            intent,
                            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                        ExternalLinks.startAccountValidation(this, "order review", pendingIntent, false, false )
                    } else {

                        // Any exception while handling the error is recorded rather than thrown.
                        // The loading dialog has already been dismissed above.
                        try {

                            // Shadows the outer errorDto with the whole ErrorResponseDTO, so
                            // errorDto.error below is its nested error.
                            val errorDto = it.error

                            // Log the error and display an alert with the message
                            FirebaseCrashlytics.getInstance().recordException(Throwable(errorDto.toString()))

                            if (otpRequired) {
                                if (otp.isEmpty()) {
                                    AnalyticsTracker.trackOtpResend(viewModel.getCurrentOrder()?.paymentType,
                                        it.error.error?.httpResponseCode ?: 0,
                                        errorDto.error?.developerMessage,
                                        errorDto.error?.errorCode)
                                }
                                else {
                                    AnalyticsTracker.trackOtpEntered(viewModel.getCurrentOrder()?.paymentType,
                                        it.error.error?.httpResponseCode ?: 0,
                                        errorDto.error?.developerMessage,
                                        errorDto.error?.errorCode)
                                }
                            }

                            // Checked in priority order: capacity delay, incorrect OTP, payment
                            // error, verification required, invalid usage, down mode, invalid
                            // WiCode, then a generic alert.
                            if (errorDto.capacityDelay != null) {
                                // Order has a capacity delay
                                if (otpFragment?.isVisible == true) {
                                    // An open OTP sheet is closed so the capacity delay dialog is
                                    // not stacked on it.
                                    otpFragment?.dismiss()
                                }
                                // Present a dialog
                                if (this.capacityDelayDialog == null) {
                                    // Built only once and reused. Confirming it resubmits the
                                    // otp that produced the latest capacity delay.
                                    this.capacityDelayDialog = CapacityDelayDialog(object : RetryCallback {
                                        override fun onRetry() {
                                            submitOtp(otp =capacityDelayOtp)
                                        }
                                    })
                                }
                                capacityDelayOtp = otp
                                capacityDelayDialog?.let {
                                    // The delay is set on the shared dialog before every show, so
                                    // it always shows the latest value.
                                    it.capacityDelay = errorDto.capacityDelay
                                    it.show(supportFragmentManager, "capacity_delay_dialog_fragment")
                                }
                            } else if (errorDto.error?.isIncorrectOTP() == true) {
                                // The message appears only in an existing OTP sheet. If no sheet
                                // has been built yet, nothing is shown.
                                otpFragment?.showMessage(errorDto.error?.friendlyMessage.orEmpty(), true)
                            } else if (errorDto.error?.isPaymentError() == true) {
                                showPaymentFailureAlert(errorDto.error?.friendlyMessage.orEmpty())
                            } else if (errorDto.error?.isVerificationRequired() == true) {
                                FirebaseCrashlytics.getInstance()
                                    .recordException(
                                        Throwable(
                                            "Payment type [" + orderWrapper?.order?.paymentType + "] requires OTP to order [" + viewModel.getCurrentOrder()?.logName + "]",
                                            it.error.throwable
                                        )
                                    )

                                // Marks OTP as required so later errors are tracked as OTP
                                // attempts, then opens or refreshes the sheet.
                                otpRequired = true
                                showOtpSheet(errorDto.error?.friendlyMessage.orEmpty())
                            } else if (errorDto.error?.isInvalidUsage() == true) {
                                otpRequired = true
                                // Unlike verification-required, this does not open a sheet; it
                                // only writes into one that exists.
                                otpFragment?.showMessage(errorDto.error?.friendlyMessage.orEmpty(), true)
                            } else if (errorDto.error?.isDownMode() == true) {

                                // Falls back to the default title when the server title is null or
                                // blank.
                                val title =
                                    errorDto.error?.title?.takeIf { it.isNotBlank() } ?: getString(R.string.error_title_default)
                                showOrderReviewAlert(
                                    title,
                                    errorDto.error?.friendlyMessage
                                )
                            } else if(errorDto.error?.isWiCodeInvalid() == true) {
                                // Shows no alert. After a refresh it only tracks the voided
                                // result, using the user id from the callback when it is a UserDTO
                                // and 0 otherwise.
                                viewModel.refreshOrderCallback {
                                    trackVoidedAuthResult(WiCodeVoidedAuthResult.create(
                                        errorDto.error?.httpResponseCode ?: 0,
                                        errorDto.error?.errorCode ?: "",
                                        viewModel.getWiCodePromoCode(),
                                        orderId,
                                        (it as? com.galvevo.domain.model.user.UserDTO)?.id ?: 0,
                                        viewModel.getCurrentOrder()?.getVertical() ?: "DFD"
                                    ))
                                }
                            } else {
                                showOrderReviewAlert(
                                    getString(R.string.error_title_default),
                                    errorDto.error?.friendlyMessage
                                )
                            }
                        }
                        catch (e: Exception) {
                            // Only recorded, so the user sees no message for this failure.
                            val errorDto = ErrorResponseDTO(e, "Error on order review")
                            FirebaseCrashlytics.getInstance().recordException(Throwable(errorDto.toString(),e))
                        }
                    }
                }
            }
        }
    }
    // endregion

    private fun showOrderReviewAlert(title: String, description: String?) {
        // One OK button that only dismisses the alert.
        val alert = AlertSheetDialog.newInstance(title, description)
        val alertOkay = layoutInflater.inflate(
            R.layout.alert_dialog_single_button,
            findViewById<ViewGroup>(android.R.id.content),
            false
        ) as MaterialButton
        alertOkay.setText(resources.getString(R.string.action_okay))
        alertOkay.setOnClickListener { alert.dismiss() }
        alert.addButton(alertOkay)
        alert.show(supportFragmentManager, "order_review_alert")
    }

    private fun showErrorAlert(title: String) {
        // Title-only alert. The button carries the order history label but only dismisses.
        val alert = AlertSheetDialog.newInstance(title, null)

        val alertOkay = layoutInflater.inflate(
            R.layout.alert_dialog_single_button,
            findViewById<ViewGroup>(android.R.id.content),
            false
        ) as MaterialButton
        alertOkay.setText(resources.getString(R.string.title_order_history))
        alertOkay.setOnClickListener { alert.dismiss() }

        alert.addButton(alertOkay)

        // Don't show the dialog on a finishing or destroyed activity
        if (!isFinishing && !supportFragmentManager.isDestroyed) {
            alert.show(supportFragmentManager, "mrd_alert_dialog")
        }
    }

    /**
     * Hides the progress layout, starts the payment session, enables JavaScript and attaches a
     * PaymentWebViewClient that reports back to onPaymentEvent.
     */
    private fun showCreditCardForm(webUrl: String?) {
        AnalyticsTracker.trackSimpleEvent("view_creditcard_form")

        binding.progressLayout.visibility = View.GONE
        // The foreground service is started and the order id and URL saved before the page loads,
        // so a process killed mid-payment can still resume. A null URL loads nothing.
        startPaymentSession(webUrl)

        binding.webview.visibility = View.VISIBLE
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.webViewClient = PaymentWebViewClient(this, orderWrapper?.paymentType)

        // A static, process-wide switch, so it affects every WebView in the app, not just this
        // one.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG)

        // Load the payment page
        webUrl?.let { binding.webview.loadUrl(it) }
    }

    /**
     * Starts the foreground service, then saves the order id and URL together so both recovery
     * keys exist for the next launch.
     */
    private fun startPaymentSession(webUrl: String?) {
        startPaymentPriorityService()

        // Only here, not on every saved URL: a URL saved after a failed payment cleared the
        // recovery data must not make a complete pair for the next launch to resume.
        PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance()).edit().putInt("paymentRecoveryOrderId", orderId).apply()
        savePaymentRecoveryUrl(webUrl)
    }

    @SuppressLint("CommitPrefEdits")  // apply() is called...
    private fun savePaymentRecoveryUrl(paymentUrl: String?) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance())
        val editor = prefs.edit()

        // On SharedPreferences, a null value removes the key, so a null URL leaves no URL to
        // recover.
        editor.putString("paymentRecoveryUrl", paymentUrl)
        editor.apply()
    }

    // region Complete payment
    private fun orderFinished(order: OrderWrapper?) {
        // Guards against repeat calls from the stream, polling and success paths.
        if (orderCompleted) {
            return
        }
        orderCompleted = true

        // The payfast banner preference defaults to an empty string and is passed straight to the
        // first-purchase analytics.
        val payfastUrl =
            PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance())
                .getString(getString(R.string.preference_payfast_banner), "")

        MrDApp.getInstance().syncPushToken()
        // The cross-sell cart is cleared in viewModelScope only after the repository cart clear
        // calls back.
        RestaurantCartRepository.getInstance().clearCart {
            viewModel.viewModelScope.launch {
                CrossSellAnalytics.instance.clearCart()
            }
        }

        CoroutineScope(Dispatchers.IO).launch {
            pollRestaurantOrderUseCase.getDeliveryPollingInterval(orderId)
        }

        // The acceptance screen opens only after both the banner data and the saved user callbacks
        // arrive. If either never calls back, the activity stays open with its progress showing.
        viewModel.loadBannerData(this) { banner, expectedDeliveryTime, deliveryStatus, deliveryTime ->
            viewModel.fetchSavedUser { _, _ ->
                viewModel.viewModelScope.launch {
                    order?.let {
                        AnalyticsTracker.trackFirstPurchase(
                            (isRetail == true),
                            it,
                            payfastUrl,
                            intent.getStringExtra("coupon_code"),
                            expectedDeliveryTime,
                            banner,
                            deliveryStatus,
                            deliveryTime,
                        )
                    }
                }

                viewModel.saveLastViewedEvents(this@OrderPaymentActivity)
                viewModel.resetLandingCaches()

                // Starts acceptance with the finished order's id, which is null if the order
                // wrapper was null.
                openOrderAcceptance(order?.id)
            }
        }
    }

    // endregion

    private fun openOrderAcceptance(orderId: Int?) {
        val intent = Intent()
        intent.putExtra("paymentSuccess", true)
        // The paymentSuccess extra lets the caller tell this RESULT_OK apart from the failure
        // path's, which carries paymentFailure.
        setResult(RESULT_OK, intent)

        val orderAcceptanceIntent = Intent(this, OrderAcceptanceActivity::class.java)
        orderAcceptanceIntent.putExtra("order_id", orderId)
        startActivity(orderAcceptanceIntent)

        // Called after startActivity so this activity finishes behind the acceptance screen.
        finishPayment()
    }

    private fun finishPayment() {
        // Hides progress, stops the foreground service, clears recovery data so no later launch
        // resumes this payment, then finishes.
        onPaymentEvent(PaymentWebViewClient.PaymentEventListener.PaymentEvent.HideProgress)
        stopPaymentPriorityService()
        clearRecoveryPreferences()
        finish()
    }

    // region PaymentWebViewClient.PaymentEventListener
    override fun onPaymentEvent(event: PaymentEvent) {
        when (event) {
            is PaymentWebViewClient.PaymentEventListener.PaymentEvent.ShowProgress -> {
                // Close keyboard
                val activity = findViewById<View>(android.R.id.content)
                // Posted so the keyboard is hidden after the current view work, using the content
                // view's window token.
                activity?.post {
                    val imm: InputMethodManager =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(activity.windowToken, 0)
                }

                // An already showing dialog is left as is. It is only shown at STARTED or later,
                // so no fragment transaction runs while the activity is stopped.
                if (loadingDialog?.dialog?.isShowing == true) {
                    return
                } else if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    // A reused dialog keeps the message from the event that created it.
                    if (loadingDialog == null) {
                        loadingDialog =
                            MessageDialog2.create(
                                getString(event.message),
                                false
                            )
                    }

                    loadingDialog?.show(supportFragmentManager, "loading_fragment")
                }
            }
            is PaymentWebViewClient.PaymentEventListener.PaymentEvent.HideProgress -> dismissLoading()
            is PaymentWebViewClient.PaymentEventListener.PaymentEvent.HandleUrl -> savePaymentRecoveryUrl(
                event.url
            )
            is PaymentWebViewClient.PaymentEventListener.PaymentEvent.PaymentSuccess -> {
                // Reloads the order to finish with fresh data. A null result falls back to the
                // held wrapper.
                onPaymentEvent(PaymentWebViewClient.PaymentEventListener.PaymentEvent.ShowProgress(R.string.order_payment_payment_loading_success))
                viewModel.loadOrder(orderId) {
                    orderFinished(
                        it?.let { OrderWrapper(it) } ?: orderWrapper
                    )
                }
            }
            is PaymentWebViewClient.PaymentEventListener.PaymentEvent.PaymentFailed -> {
                AnalyticsTracker.trackSimpleEvent("view_payment_declined")

                // The WebView is hidden before the activity finishes with the failure result.
                binding.webview.visibility = View.GONE

                val intent = Intent()
                intent.putExtra("paymentFailure", true)
                setResult(RESULT_OK, intent)

                finishPayment()
            }
        }
    }

    private fun startPaymentPriorityService() {
        // Only start the foreground service while the app process is in the foreground
        val runningProcess = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
        // Lower importance values mean more important processes, so this passes only for a
        // foreground first entry. A null or empty list starts nothing. Android restricts starting
        // foreground services from the background.
        if (runningProcess?.isEmpty() == false && runningProcess.first().importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            ContextCompat.startForegroundService(this, Intent(this, PaymentPriorityService::class.java))
        }
    }

    private fun stopPaymentPriorityService() {
        // Runs on every finishPayment, whether or not the service was started.
        stopService(Intent(this, PaymentPriorityService::class.java))
    }

    private fun dismissLoading() {
        // dismissAllowingStateLoss lets this run after the state is saved. A dialog that exists
        // but is not showing is kept for reuse.
        if (loadingDialog != null && loadingDialog!!.dialog!= null && loadingDialog!!.dialog!!.isShowing) {
            loadingDialog?.dismissAllowingStateLoss()
            loadingDialog = null
        }
    }
    // endregion

    private fun getRecoveryOrderId(): Int {
        val prefs =
            PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance())

        // -1 means nothing is saved or recovery data was cleared, and it matches onCreate's "no
        // id" value.
        return prefs.getInt("paymentRecoveryOrderId", -1)
    }

    private fun getRecoveryUrl(): String? {
        val prefs =
            PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance())

        // Null when no URL is saved.
        return prefs.getString("paymentRecoveryUrl", null)
    }

    @SuppressLint("CommitPrefEdits")  // apply() is called...
    private fun clearRecoveryPreferences() {
        val prefs =
            PreferenceManager.getDefaultSharedPreferences(MrDApp.getInstance())
        val editor = prefs.edit()

        // The id is reset to -1 rather than removed, which getRecoveryOrderId treats the same as
        // absent. The null string removes the URL key.
        editor.putInt("paymentRecoveryOrderId", -1)
        editor.putString("paymentRecoveryUrl", null)
        editor.apply()
    }

    fun trackTapBackPayment(event: TapBackOnPaymentWebViewFirebaseEvent) {
        // The back-tap event is sent through SearchAnalytics.trackItemSearch.
        searchAnalytics.trackItemSearch(event)
    }

    fun trackVoidedAuthResult(event: WiCodeVoidedAuthResult) {
        // The voided-auth event is sent as a screen event through the same SearchAnalytics
        // instance.
        searchAnalytics.trackScreenEvent(event)
    }

    /** Views that OrderPaymentActivity_ViewBinding (ButterKnife) sets by id. */
    @JvmField var tvPaymentAmountDue: android.widget.TextView? = null
    @JvmField var webviewPaymentCard: android.webkit.WebView? = null
    @JvmField var layoutPaymentCash: android.view.View? = null
    @JvmField var payButton: android.view.View? = null
}
