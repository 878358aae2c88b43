/*
 * Runs a bottom-sheet sign-in to a loyalty account so an order can be paid with it. The user
 * enters an ID and PIN, the account is validated over Retrofit, the returned accounts are listed,
 * and an OTP is requested and then checked in a child OTP sheet. Control moves from onLoginClick
 * to showAccounts, then through the request button to requestOtp, which opens showOtpSheet. A
 * completed OTP is handed to the shared OrderReviewViewModel and the host OrderReviewActivity. The
 * asynchronous callbacks share the binding, the accounts adapter and one OTP sheet held in fields,
 * and record failures to Firebase Crashlytics.
 */
package app.ui3

import com.galvevo.food.R

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics7.AnalyticsTracker
import app.databinding.AddressFormBindingBase
import app.order.ui.EbucksAccountAdapter
import app.viewmodel.OrderReviewViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.order_review.ebucks.EbucksAccountResponseDTO
import com.galvevo.domain.model.order_review.ebucks.EbucksAuthDTO
import com.galvevo.domain.model.order_review.ebucks.EbucksCredentialsDTO
import com.galvevo.domain.model.order_review.ebucks.EbucksOTPCredentialsDTO
import com.galvevo.domain.model.order_review.ebucks.EbucksOtpResponseDTO
import com.galvevo.domain.model.order_review.ebucks.RequestEbucksOtpDTO
import com.galvevo.domain.model.order_review.ebucks.ValidateEbucksAccountDTO
import com.galvevo.domain.model.order_review.ebucks.ValidateEbucksOtpDTO
import com.galvevo.domain.model.order_review.review.ReviewEbucksAccountDTO
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.presentation.landinglist.WebViewActivity
import com.galvevo.food.presentation.orders.review.OrderReviewActivity
import orders.OrderWrapper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Built through create, which assigns the order and mode fields after construction, so they are
 * not saved in fragment arguments.
 */
class EbucksLoginFragment : GroceryOrderManager() {

    /**
     * Set only in create; showAccounts checks isInitialized before reading it, but requestOtp and
     * showOtpSheet read it unchecked.
     */
    private lateinit var order: OrderWrapper
    /**
     * Null until showAccounts gets a response with accounts; its selectedAccount decides whether
     * the request button dismisses the sheet or asks for an OTP.
     */
    private var accountsAdapter: EbucksAccountAdapter?= null
    /**
     * Holds at most one OTP sheet: showOtpSheet creates it only while this is null, so resends
     * reuse the same sheet and listener.
     */
    private var otpSheet : OtpFragment? = null
    /**
     * Written true when the OTP sheet is shown and false after a successful OTP check.
     */
    private var otpRequested = false
    /**
     * When true, onViewCreated leaves the login and accounts views as the layout inflates them
     * instead of showing the login form.
     */
    private var accountsOnly = false
    /**
     * Assigned in onViewCreated; every helper and callback reads it, so none may run before the
     * view exists.
     */
    private lateinit var binding: AddressFormBindingBase
    /**
     * Scoped to the host activity, so the OTP result posted to ebucksAccountLiveEvent reaches the
     * activity and any other fragment sharing it.
     */
    private val viewModel : OrderReviewViewModel by activityViewModels()

    companion object {
        // Uses apply so the new fragment gets its order and mode before it is attached.
        fun create(
            order: OrderWrapper,
            accountsOnly: Boolean
        ): EbucksLoginFragment = EbucksLoginFragment().apply {
            this.order = order
            this.accountsOnly = accountsOnly
        }
    }


    /**
     * Gives the dialog the bottom-sheet style resource.
     */
    override fun getTheme(): Int {
        return R.style.BaseBottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Only inflates here; binding is attached in onViewCreated.
        return inflater.inflate(R.layout.sheet_ebucks_login, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds the inflated sheet layout; from here on the lateinit binding is usable.
        binding = AddressFormBindingBase.bind(view)
        if (!accountsOnly) {
            showLoginViews(binding)
            hide(binding.layoutAccounts)
        }
        // Requests a saved loyalty ID for the "ebucks" key; the callback passes it to
        // applyLoyaltyId to prefill the form.
        viewModel.fetchLoyaltyIdAndNotify("ebucks", { loyaltyId ->
            applyLoyaltyId(loyaltyId)
        })

        // Editing either field clears any shown message, so a stale error disappears as soon as
        // the user retypes.
        binding.etID.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                showMessage("", false)
            }

        })
        binding.etPin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                showMessage("", false)
            }

        })
        // Each click is forwarded with the clicked view, which neither handler reads.
        binding.buttonLogin.setOnClickListener { onLoginClick(it) }
        binding.buttonForgotPin.setOnClickListener { onForgotPinClick(it) }

    }

    /**
     * Hides the whole login form at once; showLoginViews is its exact counterpart over the same
     * five views.
     */
    private fun hideLoginViews(views: AddressFormBindingBase) {
        hide(views.tvSubTitle)
        hide(views.etIDLayout)
        hide(views.etPinLayout)
        hide(views.buttonLogin)
        hide(views.buttonForgotPin)
    }

    /**
     * A blank ID leaves the field empty and focuses it; otherwise the ID is filled in and focus
     * moves to the PIN, so a returning user only types the PIN.
     */
    private fun applyLoyaltyId(loyaltyId: String) {
        if(loyaltyId.isBlank()) {
            binding.etID.requestFocus()
        } else {
            binding.etID.setText(loyaltyId)
            binding.etPin.requestFocus()
        }
    }

    /**
     * Validates the account: blank inputs stop with an error before any request, then the login
     * button swaps for a progress bar until the callback restores it.
     */
    private fun onLoginClick(view: View) {
        val loyaltyId = binding.etID.text.toString()
        val pin = binding.etPin.text.toString()

        if(loyaltyId.isBlank()) {
            showMessage("ID number cannot be empty.", true)
            return
        }

        if(pin.isBlank()) {
            showMessage("Pin cannot be empty.", true)
            return
        }

        showMessage("", false)
        // Disables forgot-PIN while the request is in flight so the user cannot leave mid-login;
        // both callbacks turn it back on.
        binding.buttonForgotPin.isEnabled = false

        hide(binding.buttonLogin)
        show(binding.pbLogin)

        app.network2.ApiClientFactory.apiInterface
            .validateEbucksAccount(
                ValidateEbucksAccountDTO(
                    EbucksCredentialsDTO(
                        EbucksAuthDTO(
                            loyaltyId,
                            pin
                        )
                    )
                )
            ).enqueue(object : Callback<EbucksAccountResponseDTO> {

                override fun onResponse(
                    call: Call<EbucksAccountResponseDTO>,
                    response: Response<EbucksAccountResponseDTO>
                ) {
                    // A response arriving after the fragment is detached is dropped before
                    // touching the binding.
                    if(!isAdded) return
                    if(response.isSuccessful) {
                        val body = response.body()
                        // Saves the loyalty ID only after a successful validation, so a wrong ID
                        // is never stored for prefill.
                        viewModel.saveDonationProgramme("ebucks", loyaltyId)
                        showAccounts(body)
                    } else {
                        // A 401 gets a fixed invalid-credentials message; any other failing code
                        // shows the server's friendlyMessage from ErrorResponseDTO.
                        when (response.code()) {
                            401 -> {
                                val error = ErrorResponseDTO(response, "eBucks account 401")
                                FirebaseCrashlytics.getInstance()
                                    .recordException(Throwable(error.toString()))
                                showMessage("Invalid ID number or Pin. Please try again.", true)
                            }
                            else -> {
                                val error = ErrorResponseDTO(response, "eBucks account validate failed")
                                FirebaseCrashlytics.getInstance()
                                    .recordException(Throwable(error.toString()))
                                showMessage(error.error.friendlyMessage, true)
                            }
                        }
                    }
                    // Runs on every response, success or not, so the form is usable again either
                    // way.
                    binding.buttonForgotPin.isEnabled = true

                    show(binding.buttonLogin)
                    hide(binding.pbLogin)
                }

                // Network or parsing failure: logs to Crashlytics, shows a generic message and
                // restores the same controls as onResponse.
                override fun onFailure(call: Call<EbucksAccountResponseDTO>, t: Throwable) {
                    val error = ErrorResponseDTO(t, "eBucks account validate failed")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    showMessage("Error signing in to your eBucks account. Please try again.", true)

                    binding.buttonForgotPin.isEnabled = true

                    show(binding.buttonLogin)
                    hide(binding.pbLogin)
                }
            })
    }

    /**
     * Opens the PIN recovery page in WebViewActivity, passing title and URL as extras.
     */
    private fun onForgotPinClick(view: View) {
        showMessage("", false)

        val intent = Intent(requireContext(), WebViewActivity::class.java)
        intent.putExtra("announcement_title", "Forgot Pin")
        intent.putExtra("announcement_url", "https://www.ebucks.com/web/ebucks/forgot-pin-partner")
        startActivity(intent)
    }

    /**
     * Asks the server to send an OTP for the order; sendAnalytics is false for the first request
     * from the accounts list and true for resends from the OTP sheet, and it both goes in the
     * request and gates the resend tracking.
     */
    private fun requestOtp(sessionToken: String, sendAnalytics: Boolean) {
        show(binding.pbOTP)
        hide(binding.buttonRequestOtp)
        app.network2.ApiClientFactory.apiInterface
            .requestEbucksOtp(
                RequestEbucksOtpDTO(
                    EbucksOTPCredentialsDTO(
                        sessionToken
                    ),
                    order.id,
                    order.driverTip,
                    sendAnalytics
                )
            ).enqueue(object : Callback<EbucksOtpResponseDTO> {
                override fun onFailure(call: Call<EbucksOtpResponseDTO>, t: Throwable) {
                    val error = ErrorResponseDTO(t, "ebucks OTP request failed")
                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                    showMessage("An error occurred while sending your OTP. Please try again.", true)
                    // The message above is shown before this check; the progress views are only
                    // reset while still attached.
                    if(!isAdded) return

                    hide(binding.pbOTP)
                    show(binding.buttonRequestOtp)
                }

                override fun onResponse(
                    call: Call<EbucksOtpResponseDTO>,
                    response: Response<EbucksOtpResponseDTO>
                ) {
                    if(!isAdded) return

                    hide(binding.pbOTP)
                    show(binding.buttonRequestOtp)
                    if(response.isSuccessful) {
                        val body = response.body()

                        // Opens the sheet first so otpSheet is set when the delayed message runs;
                        // on a resend the existing sheet is reused.
                        showOtpSheet(sessionToken)

                        // Points are the grand total times ten, truncated: a total of 12.34 gives
                        // 123.4, shown as 123.
                        val ebucksPointsAmount = (order.order.grandTotal * 10).toLong()
                        // Posted 200 ms later on the main looper rather than shown inline.
                        Handler(Looper.getMainLooper()).postDelayed({
                            showOtpSentMessage(ebucksPointsAmount, body)
                        }, 200)
                        if(sendAnalytics) AnalyticsTracker.trackOtpResend("ebucks", response.code(), "Success", "")
                    } else {
                        // HttpException is built only to read the status code for the 401 check
                        // and the analytics call.
                        val error = HttpException(response)
                        val ebucksError = ErrorResponseDTO(response, "eBucks OTP request failed")
                        FirebaseCrashlytics.getInstance().recordException(Throwable(ebucksError.toString()))
                        // A 401 returns the user to the login form with a non-error message
                        // instead of the accounts list.
                        if(error.code() == 401) {
                            showLoginForm()
                            showMessage("Your ebucks account session has expired. Please sign in again.", false)
                        } else {
                            showMessage("An error occurred while sending your OTP. Please try again.", true)
                        }
                        if(sendAnalytics) AnalyticsTracker.trackOtpResend("ebucks", error.code(), ebucksError.error.developerMessage, ebucksError.error.errorCode)
                    }
                }
            })
    }

    private fun showOtpSentMessage(
        ebucksPointsAmount: Long,
        body: EbucksOtpResponseDTO?
    ) {
        // Returns early while no OTP sheet exists, so the message has nowhere to go.
        if(otpSheet == null) return
        // Only the tail of the destination number is shown
        val maskedPhoneNumber = body?.destination?.substring(6) ?: "*"

        otpSheet!!.showMessage(
            "We’ve sent a one time pin (OTP) for eB $ebucksPointsAmount to your number ****$maskedPhoneNumber",
            false
        )
    }

    /**
     * Swaps the login form for the accounts layout, then fills totals, the list and the request
     * button from the response and the order.
     */
    private fun showAccounts(eBucksAccount: EbucksAccountResponseDTO?) {
        hideLoginViews(binding)
        show(binding.layoutAccounts)
        // Without an order the accounts layout is shown but left unfilled.
        if(!::order.isInitialized) return

        binding.tvGrandTotal.text = getString(R.string.eb_grand_total, order.order.grandTotal)
        binding.tvLoyaltyAmount.text = getString(R.string.eb_total_you_will_pay, order.grandTotalScaled)

        // Adapter is null when the body or its accounts list is null, which leaves the list empty
        // and no account selected.
        accountsAdapter = eBucksAccount?.accounts?.let { accounts ->
            EbucksAccountAdapter(
                accounts.toList(),
                order.grandTotalScaled
            )
        }

        binding.rvAccounts.apply {
            this.layoutManager = LinearLayoutManager(requireContext())
            adapter = accountsAdapter
        }

        // Passes the whole response so the handler can read the session token at click time.
        binding.buttonRequestOtp.setOnClickListener { onChooseAnotherClick(eBucksAccount, it) }

        // With no selected account when the list is built, the button is relabelled so its click
        // dismisses the sheet.
        if(accountsAdapter?.selectedAccount == null) {
            binding.buttonRequestOtp.text =
                String.format("%s", "Choose another payment method")
        }
    }

    /**
     * Checks the selection at click time: with none the sheet is dismissed, otherwise an OTP is
     * requested with the response's session token, or an empty one if absent.
     */
    private fun onChooseAnotherClick(eBucksAccount: EbucksAccountResponseDTO?, it: View) {
        if(accountsAdapter?.selectedAccount == null) {
            dismiss()
        } else {
            requestOtp(eBucksAccount?.sessionToken ?: "", false)
        }
    }

    /**
     * Used after a 401 on the OTP request so the user signs in again and gets a fresh session.
     */
    private fun showLoginForm() {
        showLoginViews(binding)
        hide(binding.layoutAccounts)
    }

    /**
     * Creates the OTP sheet and its listener only on the first call; later calls keep the existing
     * sheet, whose listener still holds the session token captured at creation.
     */
    private fun showOtpSheet(sessionToken: String) {
        otpRequested = true
        if(otpSheet == null) {
            otpSheet = OtpFragment.newInstance(
                title = "Pay with eBucks",
                message = "Please enter the eBucks OTP",
                R.drawable.ic_ebucks_payment,
                6
            )
            // Shown on the child fragment manager, so the OTP sheet is tied to this fragment.
            otpSheet?.show(childFragmentManager, "otp_bottom_sheet")
            otpSheet?.setOtpAlertSheetListener(object : OtpFragment.OtpAlertSheetListener {
                // Checks the entered OTP against the same session token used to request it.
                override fun onOtpComplete(otp: String) {
                    app.network2.ApiClientFactory.apiInterface
                        .validateEbucksOtp(
                            ValidateEbucksOtpDTO(
                                EbucksOTPCredentialsDTO(
                                    sessionToken
                                ),
                                otp
                            )
                        ).enqueue(object : Callback<ResponseBody> {
                            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                                if(!isAdded) return
                                if(response.isSuccessful) {
                                    // Publishes the selected account number, session token and OTP
                                    // to the shared view model before payment is submitted.
                                    viewModel.ebucksAccountLiveEvent.setValue(
                                        ReviewEbucksAccountDTO(
                                            accountsAdapter?.selectedAccount?.number,
                                            sessionToken,
                                            otp
                                        )
                                    )
                                    (requireActivity() as OrderReviewActivity)
                                        .submitPayment("", true)

                                    AnalyticsTracker.trackOtpEntered("ebucks", response.code(), "Success", "")
                                    // Dismisses this fragment after a successful check; on failure
                                    // the OTP sheet stays open showing the server's message.
                                    dismiss()
                                    otpRequested = false
                                } else {
                                    val error = ErrorResponseDTO(response, "eBucks OTP validate failed")
                                    FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                                    otpSheet?.showMessage(error.error.friendlyMessage, true)
                                    AnalyticsTracker.trackOtpEntered("ebucks", response.code(), error.error.developerMessage, error.error.errorCode)
                                }
                            }

                            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                                val error = ErrorResponseDTO(t, "eBucks OTP validate failed")
                                FirebaseCrashlytics.getInstance().recordException(Throwable(error.toString()))
                                otpSheet?.showMessage("Error validating OTP. Please try again.", true)
                            }

                        })
                }

                override fun onResendRequested() {
                    requestOtp(sessionToken, true)
                }
            })
        }

        // Tracked on every call, including each successful resend, not only when the sheet is
        // first created.
        AnalyticsTracker.viewOtpScreen(order.paymentType)
    }

    /**
     * Blank text hides both message views; otherwise exactly one of the error or success views is
     * shown with the text and the other is hidden.
     */
    private fun showMessage(text: String, error: Boolean) {
        if(text.isBlank()) {
            hide(binding.tvResponseMessage)
            hide(binding.tvResponseSuccessMessage)
        } else if(error) {
            show(binding.tvResponseMessage)
            binding.tvResponseMessage.text = text

            hide(binding.tvResponseSuccessMessage)
        } else {
            hide(binding.tvResponseMessage)

            binding.tvResponseSuccessMessage.text = text
            show(binding.tvResponseSuccessMessage)
        }
    }

    /**
     * Shows the five login views that hideLoginViews hides; used on start and when a session
     * expires.
     */
    private fun showLoginViews(views: AddressFormBindingBase) {
        show(views.tvSubTitle)
        show(views.etIDLayout)
        show(views.etPinLayout)
        show(views.buttonLogin)
        show(views.buttonForgotPin)
    }

}
