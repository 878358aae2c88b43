/*
 * Runs the payment step of sending a gift inside a bottom sheet. It loads the available payment
 * methods into a child PaymentMethodFragment, creates the gift on the server when the pay button
 * is tapped, and then confirms the payment. When the created gift carries a redirect URL, payment
 * continues in OrderPaymentWebActivity and the result comes back through onActivityResult;
 * otherwise a gift already paid is confirmed directly. Confirmation checks the gift status again
 * after each 2000 ms wait on a Timer thread, sharing retriesLeft and retryTimer with
 * RetryPaymentTask, until the gift is paid or awaiting acceptance or the retries run out. Outcomes
 * go to the GiftDelegate given to create, and setGiftDetails supplies the friend, message and
 * amount sent with the purchase.
 */
package app.dialog

import app.analytics7.AnalyticsTracker
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.payment.PaymentMethodDTO
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.friends.FriendDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftDTO
import com.galvevo.food.core.datamodel.dto.gifting.GiftPurchaseDTO
import com.galvevo.food.core.datamodel.dto.order.PaymentDTO
import com.galvevo.food.core.repositories.GiftsRepository
import com.galvevo.food.core.repositories.PaymentRepository
import com.galvevo.food.presentation.orders.payment.OrderPaymentWebActivity
import com.galvevo.food.presentation.orders.review.PaymentMethodFragment
import app.databinding.LoadingStateBinding
import gifting.GiftDelegate
import theme.ThemeUtils
import app.ui3.AnimatedBottomSheet
import app.ui2.isFragmentReady
import java.util.Timer
import java.util.TimerTask
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO as GiftErrorResponseDTO

class GiftPaymentFragment : AnimatedBottomSheet(), PaymentMethodFragment.PaymentTypeListener, PaymentMethodFragment.PaymentMessageListener {
    /**
     * Inflated in onCreateView; any method that touches the views assumes that has already run.
     */
    private lateinit var binding: LoadingStateBinding
    /**
     * Found in onViewCreated; loadPaymentMethods and the pay flow read it, so they must not run
     * before that.
     */
    private lateinit var paymentMethodFragment: PaymentMethodFragment
    private var listener: GiftDelegate? = null
    private var friend: FriendDTO? = null
    private var gift: GiftDTO? = null
    /**
     * Sent with the purchase and shown as a float in the title on each onResume.
     */
    private var amount: Int = 0
    /**
     * Set by onPaymentTypeSelected; stays empty until the child fragment reports a selection.
     */
    private var paymentType: String = ""
    private var giftUuid: String? = ""
    private var message: String = ""
    /**
     * Last Lottie asset chosen by the error, success or spinner state; each picks the dark or
     * light file from the current theme.
     */
    private var animationPath: String = ""

    // Remaining gift status checks before the payment is reported as failed
    @Volatile
    private var retriesLeft = 5

    // Timer for the pending gift status check, if any
    @Volatile
    private var retryTimer: Timer? = null

    private fun loadPaymentMethods() {
        PaymentRepository.instance
            .getPaymentMethods { list: List<PaymentDTO.PaymentMethodDTO?>?, errorResponseDTO: ErrorResponseDTO? ->
                if (errorResponseDTO != null) {
                    showError(errorResponseDTO.error?.friendlyMessage ?: "", false)
                } else {
                    // A method missing from the server list is shown as hidden, and cash and
                    // ebucks are always hidden here. Example: credit "disabled" and instant_eft
                    // "active" gives credit/disabled, instant_eft/active, cash/hidden,
                    // ebucks/hidden.
                    val paymentMethodDTO =
                        list?.firstOrNull { it?.type == "credit" }?.status ?: "hidden"
                    val paymentMethodDTO2 =
                        list?.firstOrNull { it?.type == "instant_eft" }?.status ?: "hidden"
                    paymentMethodFragment.setPaymentMethods(
                        listOf(
                            PaymentMethodDTO(
                                "credit",
                                paymentMethodDTO
                            ),
                            PaymentMethodDTO(
                                "instant_eft",
                                paymentMethodDTO2
                            ),
                            PaymentMethodDTO("cash", "hidden"),
                            PaymentMethodDTO("ebucks", "hidden")
                        )
                    )
                    // Credit wins when active; instant EFT is chosen only when credit is not
                    // active, and with neither active the error state is shown. In the example
                    // above instant_eft is selected.
                    if (list?.firstOrNull { it?.type == "credit" }?.status == "active") {
                        paymentMethodFragment.setPaymentType("credit")
                        binding.stateLayout.visibility = View.GONE
                        binding.contentLayout.visibility = View.VISIBLE
                        return@getPaymentMethods
                    }
                    if (list?.firstOrNull { it?.type == "instant_eft" }?.status == "active") {
                        paymentMethodFragment.setPaymentType("instant_eft")
                        binding.stateLayout.visibility = View.GONE
                        binding.contentLayout.visibility = View.VISIBLE
                    } else {
                        showError("No active payment methods available", true)
                    }
                }
            }
    }

    private fun onPayButtonClick(view: View?) {
        AnalyticsTracker.tapCompletePaymentGifting(
            this.paymentType,
            this.paymentMethodFragment.selectedCardScheme
        )
        // The analytics event records the payment type and card scheme as they stand at tap time,
        // before the purchase request is sent.
        createGift()
    }

    private fun onReloadClick(view: View?) {
        // Wired to the secondary button, which the error state reveals, so a failed load or
        // payment can be retried from the method list.
        loadPaymentMethods()
    }

    private fun onTermsClick(view: View?) {
        openTermsPage()
    }

    private fun showError(message: String, loadPaymentType: Boolean) {
        // The retry path calls this from the Timer thread, so the view work is posted to the main
        // looper and done in displayError.
        Handler(Looper.getMainLooper()).post { displayError(message) }
    }

    private fun displayError(message: String) {
        // The state layout switches before the isAdded check, and the delegate hears of the error
        // even when the fragment is detached; any exception from the views is recorded to
        // Crashlytics instead of thrown.
        try {
            binding.contentLayout.visibility = View.GONE
            binding.stateLayout.visibility = View.VISIBLE
            if (isAdded && context != null) {
                // Restores dismissal, which the processing state turns off.
                setCancelable(true)
                this.animationPath =
                    if (ThemeUtils.isDarkMode()) "lottie/payment_failure_dark.json" else "lottie/payment_failure_light.json"
                binding.loadingAnimation.repeatCount = 0
                binding.loadingAnimation.setAnimation(animationPath)
                binding.loadingAnimation.frame = 0
                binding.loadingAnimation.playAnimation()
                binding.actionText.setPadding(16, 0, 16, 0)
                binding.actionText.visibility = View.VISIBLE
                // The message and reload button appear 500 ms after the failure animation starts.
                Handler(Looper.getMainLooper()).postDelayed(
                    { revealErrorText(message) },
                    500L
                )
            }
            listener?.onPaymentError()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun revealErrorText(message: String) {
        binding.actionText.text = message
        binding.secondaryButton.visibility = View.VISIBLE
        binding.secondaryButton.setEnabled(true)
    }

    /**
     * Example: the first check runs with 5 and each retry lowers the counter first, so checks run
     * at 5, 4, 3, 2, 1 and 0; the run that sees -1 shows the error and resets the counter to 5 for
     * a later attempt.
     */
    private fun pollGiftStatus(message: String) {
        if (retriesLeft < 0) {
            showError("Unable to process payment", false)
            retriesLeft = 5
            return
        }

        // Without a gift stored by onGiftCreated there is no id to check, and polling stops
        // silently.
        val gift = this.gift ?: return
        GiftsRepository.instance.getGift(gift.id,  { giftDTO: GiftDTO?, errorResponseDTO: GiftErrorResponseDTO? ->
            onGiftStatusResult(message, gift, giftDTO, errorResponseDTO)
        })
    }

    private fun onGiftStatusResult(message: String, giftDTO: GiftDTO, giftDTO2: GiftDTO?, errorResponseDTO: GiftErrorResponseDTO?) {
        // Both statuses count as paid. A null status, an error response, or isFragmentReady being
        // false all fall through to another scheduled retry.
        if ((giftDTO2?.status.equals("paid") || giftDTO2?.status.equals("awaiting_acceptance")) &&
            this.isFragmentReady()
        ) {
            binding.contentLayout.visibility = View.GONE
            binding.stateLayout.visibility = View.VISIBLE
            binding.actionText.text = message
            binding.actionText.visibility = View.VISIBLE
            this.animationPath =
                if (ThemeUtils.isDarkMode()) "lottie/payment_success_dark.json" else "lottie/payment_success_light.json"
            binding.loadingAnimation.repeatCount = 0
            binding.loadingAnimation.setAnimation(animationPath)
            binding.loadingAnimation.frame = 0
            binding.loadingAnimation.playAnimation()
            binding.secondaryButton.setEnabled(false)
            binding.secondaryButton.visibility = View.GONE
            // The share link from the fresh status is copied onto the stored gift, which is the
            // object the delegate receives.
            giftDTO.shareLink = giftDTO2?.shareLink ?: ""
            val giftDelegate = listener
            giftDelegate?.onGiftPurchased(giftDTO)
        } else {
            // A non-daemon timer whose reference is kept so onDestroy can cancel a pending check.
            val timer = Timer(false)
            retryTimer = timer
            val retryPaymentTask = RetryPaymentTask(
                this
            )
            timer.schedule(retryPaymentTask, 2000L)
        }
    }

    private class RetryPaymentTask(private val fragment: GiftPaymentFragment) :
        TimerTask() {
        override fun run() {
            // Cancelling the timer from its own task lets this run finish and then ends the timer
            // thread, so each retry uses a new Timer.
            fragment.retryTimer?.cancel()
            // The counter drops before the next check is requested. With 5 retries 2000 ms
            // apart, the fragment gives up after roughly 10 to 12 s of polling.
            fragment.retriesLeft--
            fragment.pollGiftStatus("Payment successful")
        }
    }

    /**
     * Shown while a web payment result is confirmed; the secondary button is hidden and disabled
     * until success or error replaces this state, and the spinner repeats 5 times.
     */
    private fun showProcessing(message: String) {
        binding.contentLayout.visibility = View.GONE
        binding.stateLayout.visibility = View.VISIBLE
        binding.actionText.text = message
        binding.actionText.visibility = View.VISIBLE
        animationPath = if (ThemeUtils.isDarkMode()) {
            "lottie/spinner_dark.json"
        } else {
            "lottie/spinner_light.json"
        }
        binding.loadingAnimation.repeatCount = 5
        binding.loadingAnimation.setAnimation(animationPath)
        binding.loadingAnimation.frame = 0
        binding.loadingAnimation.playAnimation()
        binding.secondaryButton.setEnabled(false)
        binding.secondaryButton.visibility = View.GONE
    }

    /**
     * Opens the terms in a Custom Tab tinted with the primary colour, sending this app's package
     * as the referrer; nothing happens without a context.
     */
    private fun openTermsPage() {
        if (context != null) {
            val builder = CustomTabsIntent.Builder()
            val builder2 = CustomTabColorSchemeParams.Builder()
            builder2.setToolbarColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.primary_color
                )
            )
            builder.setDefaultColorSchemeParams(builder2.build())
            val build = builder.build()
            build.intent.putExtra(
                "android.intent.extra.REFERRER",
                Uri.parse("android-app://" + requireContext().packageName)
            )
            build.launchUrl(requireContext(), Uri.parse("https://www.mealorders.example/terms"))
        }
    }

    /**
     * Builds the purchase from the setGiftDetails values and the chosen payment type. A saved card
     * uuid is attached only when the child fragment has a non-blank selection; otherwise the
     * request goes without one.
     */
    private fun createGift() {
        val giftPurchaseDTO = GiftPurchaseDTO(this.giftUuid, this.message, friend?.friendPhone, friend?.friendName, this.amount, this.paymentType)
        if (paymentMethodFragment.selectedCardUuid.isNotBlank()) {
            giftPurchaseDTO.savedCardUuid = paymentMethodFragment.selectedCardUuid
        }
        GiftsRepository.instance.createGift(giftPurchaseDTO,  { giftDTO: GiftDTO?, errorResponseDTO: GiftErrorResponseDTO? -> this.onGiftCreated(giftDTO, errorResponseDTO) })
    }

    override fun getTheme(): Int {
        return R.style.Theme_Mrd_BaseDialogAsBottomSheet
    }

    override fun onPaymentTypeSelected(type: String?) {
        paymentType = type ?: ""
    }

    private fun onGiftCreated(
        giftDTO: GiftDTO?,
        errorResponseDTO: GiftErrorResponseDTO?,
    ) {

        if (giftDTO != null) {
            // Kept so pollGiftStatus can look up the gift by id.
            gift = giftDTO

            if (giftDTO.paymentRedirectUrl.isNotBlank()) {
                activity?.let {
                    val intent = Intent(it, OrderPaymentWebActivity::class.java)
                    intent.putExtra("order_id", giftDTO.id)
                    intent.putExtra("paymentUrl", giftDTO.paymentRedirectUrl)
                    intent.putExtra("paymentType", giftDTO.paymentType)
                    // Request code 2 is the one onActivityResult checks before polling.
                    @Suppress("DEPRECATION") startActivityForResult(intent, 2)
                }
            } else if (giftDTO.status.equals("paid", ignoreCase = true)) {
                // No redirect needed; confirm the paid status
                pollGiftStatus("Payment successful")
            }
        } else {
            // Errors appear after 500 ms; a response with neither gift nor error shows the generic
            // message.
            errorResponseDTO?.let {
                Handler(Looper.getMainLooper()).postDelayed({
                    showGiftError(it)
                }, 500L)
            } ?: run {
                Handler(Looper.getMainLooper()).postDelayed({
                    showUnableToProcess()
                }, 500L)
            }
        }

        // Analytics logs 200 and "success" whenever no error object came back, including the case
        // with no gift either.
        val statusCode = errorResponseDTO?.error?.httpResponseCode ?: 200
        val statusDesc = errorResponseDTO?.error?.friendlyMessage ?: "success"
        AnalyticsTracker.viewPaymentWebviewGifting(paymentType, statusCode, statusDesc)
    }

    private fun showGiftError(errorResponseDTO: GiftErrorResponseDTO) {
        showError(errorResponseDTO.error.friendlyMessage,false)
    }

    private fun showUnableToProcess() {
        showError("Unable to process payment",false)
    }

    /**
     * -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED. Cancelling reloads the payment methods;
     * any other non-OK code leaves the sheet in the processing state without polling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != -1) {
            if (resultCode != 0) {
                isCancelable = false
                showProcessing("Processing payment")
            } else {
                loadPaymentMethods()
            }
        } else {
            isCancelable = false
            showProcessing("Processing payment")
            // For an OK result with request code 2, a paymentFailure extra switches to the error
            // state; otherwise polling confirms the gift. The processing state shows first, and
            // showError replaces it once its post runs.
            if (requestCode == 2) {
                if (data?.getBooleanExtra("paymentFailure", false) == true) {
                    showError("Unable to process payment", false)
                } else {
                    pollGiftStatus("Payment successful")
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = LoadingStateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        // Stops a pending status check so RetryPaymentTask does not run after the fragment is
        // destroyed.
        retryTimer?.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on each resume, so an amount set through setGiftDetails before the sheet shows
        // is picked up.
        binding.titleText.text = activity?.getString(R.string.gift_amount_selected, amount.toFloat())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.viewGiftPaymentModal()
        // The cast assumes the layout holds a PaymentMethodFragment with this id. The child is set
        // up here before loadPaymentMethods, whose callback uses it.
        paymentMethodFragment = childFragmentManager.findFragmentById(R.id.payment_method_fragment) as PaymentMethodFragment
        paymentMethodFragment.messageListener = this
        paymentMethodFragment.paymentTypeListener = this
        paymentMethodFragment.orderType = PaymentMethodFragment.OrderType.GiftOrder
        paymentMethodFragment.setOrderId(gift?.id ?: 0)
        loadPaymentMethods()
        binding.primaryButton.setOnClickListener {
            onPayButtonClick(it)
        }
        binding.secondaryButton.setOnClickListener {
            onReloadClick(it)
        }
        binding.footerText.setOnClickListener {
            onTermsClick(it)
        }
    }

    /**
     * Stores the values createGift sends, so it needs to be called before the pay button is
     * tapped. The message goes with the gift and is separate from the status text shown on
     * success.
     */
    fun setGiftDetails(friend: FriendDTO?, giftUuid: String?, msg: String, amt: Int) {
        this.friend = friend
        this.giftUuid = giftUuid
        message = msg
        amount = amt
    }

    /**
     * Called by the child fragment: hideButtonLoader hides the progress bar, and loadCards
     * switches the primary button between asking for a card and completing payment.
     */
    override fun onMessageStateChanged(loadCards: Boolean, hideButtonLoader: Boolean) {
        if (hideButtonLoader) {
            binding.progressBar.visibility = View.GONE
        } else {
            binding.progressBar.visibility = View.VISIBLE
        }
        if (loadCards) {
            binding.primaryButton.text = String.format("%s", "Add card to continue")
        } else {
            binding.primaryButton.text = String.format("%s", "Complete payment")
        }
    }

    companion object {
        /**
         * The only place listener is set; a fragment built with the plain constructor has no
         * delegate, so its purchase and error callbacks go nowhere.
         */
        fun create(delegate: GiftDelegate): GiftPaymentFragment {
            val giftPaymentFragment = GiftPaymentFragment()
            giftPaymentFragment.listener = delegate
            return giftPaymentFragment
        }
    }
}
