/*
 * Runs a sign-in screen that binds the layout to SigninViewModel, puts the email extra into the
 * view model, and wires buttons to login, password reset, help and cancel. After a successful
 * login it may detect the location, with a 10-second fallback posted on a handler to loadFendeLia,
 * and may then fetch stores before returning RESULT_OK. signIn, the detection callback and
 * onDestroy share the handler and timeoutRunnable, and each cancels the pending fallback. Reset
 * and error outcomes appear in custom AlertDialogs, and retrying from an error dialog reopens the
 * reset dialog.
 */
package com.galvevo.food.presentation.user.signup

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.food.R
import com.galvevo.food.core.utils.MRDTypefaceSpan
import gh.TextInputFilter
import hh.ForgotPasswordDialogBinding
import hh.MessageDialogBinding
import hh.SigninBinding
import com.galvevo.food.common.analytics.Analytics
import xg.HelpNavigator

class SigninActivity : BaseActivity() {

    private val viewModel: SigninViewModel by viewModels()
    private lateinit var binding: SigninBinding
    /**
     * Main-looper handler, so timeoutRunnable runs on the UI thread and can finish the activity
     * directly.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Falls back to an address lookup when location detection has not answered in time
    private val timeoutRunnable = Runnable {
        loadFendeLia()
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.instance.logScreen("Account validation")

        binding = DataBindingUtil.setContentView(this, R.layout.signin)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        // A missing extra becomes an empty string, so viewModel.email is never null when it
        // prefills the reset dialog.
        viewModel.email = intent.getStringExtra("email") ?: ""
        setupViews()
    }

    override fun onDestroy() {
        // Removes a pending fallback so loadFendeLia cannot run after the activity is destroyed.
        handler.removeCallbacks(timeoutRunnable)
        super.onDestroy()
    }

    private fun setupViews() {
        with(binding) {
            val typeface = Typeface.createFromAsset(assets, "mallory_compact_bold.otf")
            val spannableStringBuilder = SpannableStringBuilder(getString(R.string.signin_help))
            // Offsets 31–47 and 52–66 are fixed character indexes into signin_help. If that string
            // or a translation is shorter than 66 characters, setSpan throws
            // IndexOutOfBoundsException, so the offsets must change whenever the text does.
            spannableStringBuilder.setSpan(
                MRDTypefaceSpan("", typeface),
                31,
                47,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            spannableStringBuilder.setSpan(
                MRDTypefaceSpan("", typeface),
                52,
                66,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            tvHelp.text = spannableStringBuilder

            buttonCancel.setOnClickListener {
                finish()
            }

            buttonLogin.setOnClickListener {
                Analytics.instance.logEvent("tap_login")
                signIn(etEmail.text.toString())
            }

            buttonForgotPassword.setOnClickListener {
                showForgotPasswordDialog()
            }

            tvHelp.setOnClickListener {
                HelpNavigator.instance.open(this@SigninActivity)
            }

            // Also fires for the requestFocus call at the end of this block, so the screen scrolls
            // to the bottom when it opens.
            etEmail.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    scrollView.smoothScrollTo(0, scrollView.bottom)
                }
            }

            etEmail.requestFocus()
        }
    }

    /**
     * Reached only from timeoutRunnable, after detection has given no answer for 10 seconds.
     */
    private fun loadFendeLia() {
        // The fallback is skipped if a current location already has a value, so it does not
        // override a detected one; the activity then finishes with the address it has.
        if (viewModel.currentLocation.value == null) {
            viewModel.fetchFendeLia(null) { address, _ -> onAddressReceived(address) }
        } else {
            finishWithSuccess()
        }
    }

    /**
     * Every branch ends in finishWithSuccess. A null address skips the store fetch, and the store
     * fetch's results are ignored.
     */
    private fun onAddressReceived(address: AddressDTO?) {
        if (address != null) {
            viewModel.fetchStores { _, _ -> finishWithSuccess() }
        } else {
            finishWithSuccess()
        }
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }

    private fun finishWithSuccess() {
        // Clears the loading state before finishing. The result carries RESULT_OK with no data
        // intent.
        viewModel.postLoading(false)
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun requestPasswordReset(email: String) {
        hideKeyboard()

        // The isFinishing checks keep dialogs from opening on a closing activity. If both user and
        // errorResponse are null, nothing is shown.
        viewModel.resetPassword(email) { user, errorResponse ->
            if (user != null) {
                if (!isFinishing) {
                    showResetSentDialog()
                }
            } else if (errorResponse != null && !isFinishing) {
                showErrorDialog(
                    errorResponse.error.friendlyMessage ?: "Unknown error occurred. Please try again."
                )
            }
        }
    }

    private fun showForgotPasswordDialog() {
        val forgotPasswordBinding = ForgotPasswordDialogBinding.inflate(layoutInflater)
        val etEmail = forgotPasswordBinding.etEmail
        
        // Replaces any filters set in the layout with the email filter alone.
        etEmail.filters = arrayOf<TextInputFilter>(TextInputFilter.EmailInputFilter())
        etEmail.setText(viewModel.email)

        val alertDialog = AlertDialog.Builder(this)
            .setView(forgotPasswordBinding.root)
            .create()

        alertDialog.show()
        // Set after show(), so the dialog's frame is transparent and only the inflated layout's
        // own background shows.
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        forgotPasswordBinding.buttonCancel.setOnClickListener {
            alertDialog.dismiss()
        }

        forgotPasswordBinding.buttonReset.setOnClickListener {
            // Resets the email typed in the dialog, not viewModel.email, and dismisses at once
            // without waiting for the result.
            requestPasswordReset(etEmail.text.toString())
            alertDialog.dismiss()
        }
    }

    private fun showErrorDialog(errorMessage: String) {
        val genericALertBinding = MessageDialogBinding.inflate(layoutInflater)
        val alertDialog = AlertDialog.Builder(this)
            .setView(genericALertBinding.root)
            .create()
        alertDialog.show()
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        
        // Login failures from signIn also use this dialog, so retry always opens the
        // forgot-password dialog, whichever flow failed.
        genericALertBinding.tvTitle.visibility = View.GONE
        genericALertBinding.tvMessage.text = errorMessage
        genericALertBinding.buttonConfirm.text = getString(R.string.text_retry)
        genericALertBinding.buttonConfirm.setOnClickListener {
            showForgotPasswordDialog()
            alertDialog.dismiss()
        }
        genericALertBinding.buttonCancel.text = getString(R.string.text_cancel)
        genericALertBinding.buttonCancel.visibility = View.VISIBLE
        genericALertBinding.buttonCancel.setOnClickListener {
            alertDialog.dismiss()
        }
    }

    private fun showResetSentDialog() {
        val genericALertBinding = MessageDialogBinding.inflate(layoutInflater)
        val alertDialog = AlertDialog.Builder(this)
            .setView(genericALertBinding.root)
            .create()

        alertDialog.show()
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        genericALertBinding.tvTitle.text = getString(R.string.text_email_success_title)
        genericALertBinding.tvMessage.text = getString(R.string.text_email_success_message)
        genericALertBinding.buttonConfirm.text = getString(R.string.alert_ok)
        genericALertBinding.buttonConfirm.setOnClickListener {
            alertDialog.dismiss()
        }
    }

    private fun signIn(password: String) {
        hideKeyboard()
        viewModel.login(password) { user, errorResponse ->
            if (user != null) {
                // Defaults to true, so location detection runs unless the caller passes false.
                if (intent.getBooleanExtra("should_get_auto_address", true)) {
                    // The callback cancels the fallback before handling the address. An answer
                    // within 10 seconds therefore stops loadFendeLia from running.
                    viewModel.detectLocation { address, _ ->
                        handler.removeCallbacks(timeoutRunnable)
                        onAddressReceived(address)
                    }

                    // The timeout is posted only when location is enabled. Otherwise finishing
                    // depends entirely on the detectLocation callback.
                    if (viewModel.isLocationEnabled()) {
                        handler.postDelayed(timeoutRunnable, 10000)
                    }
                } else {
                    finishWithSuccess()
                }
            }

            // This check is separate from the user branch, and a null friendlyMessage falls back
            // to a generic message.
            if (errorResponse != null && !isFinishing) {
                showErrorDialog(
                    errorResponse.error.friendlyMessage ?: "Unknown error occurred. Please try again."
                )
            }
        }
    }
}
