/*
 * Shows a payment or add-card page in a WebView and passes the result back to the payment flow.
 * Factory arguments pick the toolbar title, the analytics label and the setup of the
 * PaymentWebViewClient. That client reports PaymentEvents to onPaymentEvent; success or failure
 * closes the screen and calls the listener held by the activity-scoped PaymentViewModel. Toolbar
 * back and system back both go through confirmCancel, which either shows a confirmation sheet or
 * closes at once. A process-wide lifecycle observer, added in onCreate and removed in onDestroy,
 * shares the stopped and shouldNavigateBack flags with navigateBack, so a close that could not run
 * while the app was in the background is repeated when it returns.
 */
package com.galvevo.food.presentation.groceries.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.order.grocery.PaymentMethodDTO
import com.galvevo.food.presentation.orders.payment.PaymentWebViewClient
import com.galvevo.food.presentation.orders.payment.PaymentWebViewClient.PaymentEventListener
import com.galvevo.food.presentation.orders.payment.PaymentWebViewClient.PaymentEventListener.PaymentEvent
import com.galvevo.food.ui.saved_cards.fragment.AddCardFragment
import analytics.payment.TapBackOnPaymentWebViewFirebaseEvent
import analytics10.SearchAnalytics
import app.analytics7.AnalyticsTracker
import app.databinding.WebViewBinding4
import app.feedback.AlertSheetDialog
import app.viewmodel.PaymentViewModel

class WebviewFragment : Fragment(), PaymentEventListener {

    companion object WebviewFactory {
        /**
         * The keys written here must match the ones onCreateView reads. Neither "payment_provider"
         * nor "vertical" is written, so a fragment built here reads both as empty strings.
         */
        fun newInstance(url: String, paymentType: String, source: String?): WebviewFragment {
            val fragment = WebviewFragment()
            val args = Bundle()
            args.putString("url", url)
            args.putString("payment_type", paymentType)
            args.putString("source", source)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var binding: WebViewBinding4
    private lateinit var paymentViewModel: PaymentViewModel

    /**
     * Stays null until onCreateView copies it from the arguments. It is compared with both the
     * PaymentMethodDTO type strings and the literal "credit".
     */
    private var paymentType: String? = null

    private var webViewClient: WebViewClient? = null

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * Set to true just before each call to navigateBack, so the process observer knows a close was
     * requested.
     */
    private var shouldNavigateBack: Boolean = false
    /**
     * Set by the process observer when the whole app goes to the background, not when this
     * fragment stops.
     */
    private var stopped: Boolean = false

    private val searchAnalytics = SearchAnalytics()

    private var paymentProvider: String = ""
    private var vertical: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ProcessLifecycleOwner tracks the whole app moving between foreground and background. The
        // observer field is already set at this point because property initializers run when the
        // fragment is constructed.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Navigates back when the app returns to the foreground after a back navigation was requested
     * while it was stopped
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            // Example: the user confirms cancel while the app is being backgrounded, and
            // popBackStack is skipped because state is saved. When the app returns, this check
            // runs navigateBack again.
            if (stopped && shouldNavigateBack) {
                navigateBack()
            }
        }

        override fun onStop(owner: LifecycleOwner) {
            stopped = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = WebViewBinding4.inflate(inflater, container, false)
        // Scoped to the activity, so paymentListener is the one set by other code using the same
        // activity's PaymentViewModel.
        paymentViewModel = requireActivity().run {
            ViewModelProvider(this).get(PaymentViewModel::class.java)
        }
        val args = arguments
        if (args != null) {
            val url = args.getString("url", "")

            // Removes only the top padding when the page is opened from the new-card flow for food
            // order review. Left, right and bottom padding are kept.
            if (args.getString("source", "") == AddCardFragment.Companion.Source.NewCardFoodOrderReview.toString()) {
                binding.rootLayout.setPadding(
                    binding.rootLayout.paddingLeft,
                    0,
                    binding.rootLayout.paddingRight,
                    binding.rootLayout.paddingBottom
                )
            }

            paymentProvider = args.getString("payment_provider", "")
            vertical = args.getString("vertical", "")

            // A payment type that matches none of the three cases keeps the default title and
            // sends no webview tracking.
            if (args.containsKey("payment_type")) {
                val type = args.getString("payment_type", null)
                paymentType = type
                if (type == PaymentMethodDTO.PaymentMethodType.EFT.type) {
                    binding.toolbarBack.titleView.text = getString(R.string.instant_eft)
                    AnalyticsTracker.trackPaymentWebview(url, "instant_eft")

                } else if (type == PaymentMethodDTO.PaymentMethodType.CREDIT_CARD.type) {
                    binding.toolbarBack.titleView.text = getString(R.string.credit_card)
                    AnalyticsTracker.trackPaymentWebview(url, "credit")
                } else if (type == PaymentMethodDTO.PaymentMethodType.NEW_CARD.type) {
                    binding.toolbarBack.titleView.text = getString(R.string.add_new_card)
                    AnalyticsTracker.trackPaymentWebview(url, "credit")
                }
            }
            // The client gets this fragment as its event listener and the resolved paymentType, so
            // "payment_type" must be read before this block.
            if (args.containsKey("url")) {
                webViewClient = PaymentWebViewClient(
                    this,
                    paymentType
                )
                binding.webView.setWebViewClient(webViewClient!!)
                binding.webView.getSettings().setJavaScriptEnabled(true)
                binding.webView.loadUrl(url)
            }
        }

        binding.toolbarBack.leftIcon.setOnClickListener {
            confirmCancel()
        }

        return binding.root
    }

    /**
     * Asks the user to confirm cancelling the payment where needed, otherwise closes the WebView
     */
    private fun confirmCancel() {

        // Only the literal "credit" type sends the tap-back analytics event. Because of this
        // check, the elvis fallback below never applies.
        if (paymentType == "credit") {
            TapBackOnPaymentWebViewFirebaseEvent(
                vertical,
                paymentProvider,
                paymentType ?: ""
            ).let {
                sendPaymentEvent(it)
            }
        }

        // && binds tighter than ||, so this reads (provider is payu or paygate and type is credit)
        // or type is new card. Example: provider "" with type "credit" skips the dialog and closes
        // at once.
        if ((paymentProvider == "payu" || paymentProvider == "paygate") &&
            paymentType == "credit" ||
            paymentType == PaymentMethodDTO.PaymentMethodType.NEW_CARD.type) {


            val title: String
            val subTitle: String
            val continueButton: Int

            // The new-card type gets add-card wording; the payu or paygate credit case gets
            // payment-cancel wording.
            if (paymentType == PaymentMethodDTO.PaymentMethodType.NEW_CARD.type) {
                title = this.getString(R.string.are_you_sure_you_want_to_cancel_adding)
                subTitle = this.getString(R.string.new_card_from_grocery_web_view_1)
                continueButton = R.string.continue_adding_card
            } else {
                title = this.getString(R.string.are_you_sure_you_want_to_cancel)
                subTitle = this.getString(R.string.cc_web_view_description_1)
                continueButton = R.string.no_continue_shopping
            }

            val cancelOrderPaymentAlertSheetDialog = AlertSheetDialog.newInstance(
                title = title,
                message = subTitle
            )

            // Inflated against the fragment view only for layout params (attachToRoot is false);
            // the sheet takes ownership through addButton.
            val continueShoppingButton =
                layoutInflater.inflate(R.layout.layout_button_link, requireView() as? ViewGroup, false)
                        as MaterialButton

            continueShoppingButton.setText(continueButton)
            continueShoppingButton.setOnClickListener {
                cancelOrderPaymentAlertSheetDialog.dismiss()
            }
            val cancelPaymentButton =
                layoutInflater.inflate(R.layout.layout_button_warn, requireView() as? ViewGroup, false)
                        as MaterialButton
            cancelPaymentButton.setText(R.string.yes_cancel_payment)
            cancelPaymentButton.setOnClickListener {
                // The flag is set before navigating so the process observer can repeat the close
                // if it is skipped now.
                shouldNavigateBack = true
                navigateBack()
            }
            cancelOrderPaymentAlertSheetDialog.addButton(continueShoppingButton)
            cancelOrderPaymentAlertSheetDialog.addButton(cancelPaymentButton)

            cancelOrderPaymentAlertSheetDialog.show(
                childFragmentManager,
                "webview_fragment_order_payment_alert"
            )

        } else {
            shouldNavigateBack = true
            navigateBack()
        }

    }

    /**
     * Navigates back to the previous screen.
     * Uses the NavController to navigate up when one is available, otherwise it pops the
     * activity's support fragment manager back stack
     */
    private fun navigateBack() {
        // findNavController throws when the fragment is not hosted in a NavHost; runCatching turns
        // that case into null.
        val navController = runCatching { findNavController() }.getOrNull()

        if (navController != null) {
            findNavController().navigateUp()
        } else {
            val fragmentActivity = activity
            // popBackStack after state is saved would throw IllegalStateException, so the pop is
            // skipped and left to the process observer's onStart.
            if (fragmentActivity != null && !fragmentActivity.supportFragmentManager.isStateSaved()) {
                fragmentActivity.supportFragmentManager.popBackStack()
            }
        }
    }

    override fun onPaymentEvent(event: PaymentEvent) {
        when (event) {
            is PaymentEvent.PaymentSuccess -> {
                // The isAdded check keeps a late event from navigating a detached fragment. The
                // shared listener is still notified either way.
                if (isAdded) {
                    shouldNavigateBack = true
                    navigateBack()
                }
                paymentViewModel.paymentListener?.onPaymentSuccess()
            }
            is PaymentEvent.PaymentFailed -> {
                if (isAdded) {
                    shouldNavigateBack = true
                    navigateBack()
                }
                paymentViewModel.paymentListener?.onPaymentFailed()
                AnalyticsTracker.trackSimpleEvent("view_payment_declined")
            }
            is PaymentEvent.ShowProgress -> {
                // ShowProgress and HideProgress only toggle the progress bar; every other event
                // type is ignored.
                binding.progressBar.visibility = View.VISIBLE
            }
            is PaymentEvent.HideProgress -> {
                binding.progressBar.visibility = View.GONE
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the observer stops the process lifecycle from keeping a reference to this
        // fragment after it is destroyed.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Enabled from creation and tied to viewLifecycleOwner, so it is removed with the view.
        // While the view exists, system back always goes through confirmCancel and never pops
        // directly.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                confirmCancel()
            }
        }

        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressedCallback
        )
    }

    /**
     * Sends the tap-back event through SearchAnalytics.trackItemSearch.
     */
    fun sendPaymentEvent(event: TapBackOnPaymentWebViewFirebaseEvent) {
        searchAnalytics.trackItemSearch(event)
    }
}
