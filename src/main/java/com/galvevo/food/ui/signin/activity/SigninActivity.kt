/*
 * Signs a user in with a password for an email passed in the launching intent, then routes the
 * outcome through dialogs, a one-time-code sheet and an optional address lookup before finishing
 * with RESULT_OK. The save button sends the typed password to the view model's login. A success
 * saves the user. A verification-required error opens the code sheet, whose verified result
 * re-enters the same success path. Any other error shows a dialog that leads to the password reset
 * flow. The code sheet reference is held across these calls so the finishing coroutine can dismiss
 * it.
 */
package com.galvevo.food.ui.signin.activity

import app.analytics7.AnalyticsTracker
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.R
import com.galvevo.food.core.utils.MRDTypefaceSpan
import com.galvevo.food.facades.UserFacade
import app.databinding.DialogActionsBinding
import app.databinding.InputFormBinding
import app.databinding.SearchFormBinding
import app.model2.EmailInputFilter
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import links.ExternalLinks
import app.login.LoginViewModel
import app.otp.sheet.OTPBottomSheet
import otp.model.OtpResult

class SigninActivity : BaseActivity() {

    // <editor-fold defaultstate="collapsed" desc="Fields">

    private lateinit var binding: SearchFormBinding
    private val viewModel: LoginViewModel by viewModels()
    /**
     * Stays null until the first verification-required error; kept so a repeated error does not
     * stack a second sheet, and so dismissOtpAndFinish can close it.
     */
    private var otpSheet: OTPBottomSheet? = null

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Lifecycle Methods">

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsTracker.trackScreenView("Account validation")
        binding = DataBindingUtil.setContentView(this, R.layout.activity_signin)
        binding.setViewModel(viewModel)
        // Lets the layout's bindings to view-model LiveData follow this activity's lifecycle.
        binding.lifecycleOwner = this
        // Set the email in the view model
        viewModel.setEmail(intent.getStringExtra("email") ?: "")
        setupViews()
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Functions">

    private fun setupViews() {
        val typeface: Typeface = Typeface.createFromAsset(assets, "mallory_compact_bold.otf")
        val description = getString(R.string.PASSWORD)
        val spannable = SpannableStringBuilder(description)
        // Two ranges of the PASSWORD string get the bundled bold font: 31 to 47 and 52 to 66, end
        // exclusive (31 + 16 = 47). The string must therefore be at least 66 characters long for
        // setSpan to accept them.
        var loc = 31
        var i = 16
        // SPAN_EXCLUSIVE_INCLUSIVE means text inserted at a span's end takes the font, while text
        // inserted at its start does not.
        spannable.setSpan(MRDTypefaceSpan("", typeface), loc, loc+i, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        loc = 52
        i = 14
        spannable.setSpan(MRDTypefaceSpan("", typeface), loc, loc+i, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        binding.hintText.text = spannable

        binding.backButton.setOnClickListener {
            finish()
        }
        binding.cancelButton.setOnClickListener {
            showEmailDialog()
        }
        binding.saveButton.setOnClickListener {
            AnalyticsTracker.trackRawEvent("tap_login")
            signIn(binding.searchInput.text.toString())
        }
        binding.hintText.setOnClickListener {
            ExternalLinks.openLink(this)
        }

        // Scroll to the bottom when the input gains focus
        binding.searchInput.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    binding.scrollView.smoothScrollTo(0, binding.scrollView.bottom);
                }
            }
        // Requesting focus here fires the listener above, so the screen opens scrolled with the
        // password field focused.
        binding.searchInput.requestFocus()
    }

    private fun signIn(password: String) {
        hideSoftInput()
        // Sign in
        viewModel.login(password) { user, error ->
            // Ensure we are not finishing
            if (isFinishing) return@login

            // Branches are tested in order. An error with no inner error falls to the else branch
            // with the generic sign-in message, and so does a null user with a null error.
            when {
                // Check if user is not null and there is no error
                error == null && user != null -> onUserLoggedIn(user, password)

                // Check if verification is required
                error?.error != null && error.error?.isVerificationRequired() == true -> {
                    showOtpSheet(
                        email = viewModel.getEmail(),
                        password = password,
                        friendlyMessage = error.error?.friendlyMessage
                    )
                }

                // Let the user know about the issue
                else -> showErrorDialog(error?.error?.friendlyMessage ?: getString(R.string.A_SIGN_IN_ERROR))
            }
        }
    }

    private fun onUserLoggedIn(user: UserDTO, password: String) {
        // The older screens (the landing page, the drawer) read the signed-in user from UserRepository
        UserFacade.getInstance().saveUser(user.id, user, password)
        // Runs for both direct and code-verified logins. Disabling the field keeps the password
        // from being edited while the address and finish steps run.
        viewModel.onLoginSuccess(user)
        // Disable search field on successful login
        binding.searchInput.isEnabled = false
        // Load the auto address if requested
        if (intent.getBooleanExtra("should_get_auto_address", true))
            // The extra defaults to true, so callers must pass false to skip the address lookup.
            viewModel.requestFendeLia { onAddressResult(it) }
        else {
            // Finish the activity
            dismissOtpAndFinish()
        }
    }

    private fun onAddressResult(address: AddressDTO?) {
        // Without an address, or when the store lookup returns nothing, finish right away
        if (address == null || viewModel.loadGroceryStores { _, _ -> dismissOtpAndFinish() } == null) {
            dismissOtpAndFinish()
        }
    }

    /**
     * Runs on lifecycleScope, so it is cancelled if the activity is destroyed first. The two 100
     * ms pauses space out closing the sheet, hiding the keyboard and finishing, so the sequence
     * takes at least 200 ms.
     */
    private fun dismissOtpAndFinish(): Job = lifecycleScope.launch {
        otpSheet?.dismissAllowingStateLoss()
        delay(100)
        hideSoftInput()
        delay(100)
        setResult(RESULT_OK)
        finish()
    }

    private fun hideSoftInput() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            currentFocus?.windowToken,
            0
        )
    }

    private fun showEmailDialog() {
        val dialogBinding = InputFormBinding.inflate(layoutInflater)
        val emailInput = dialogBinding.inputField
        // Limits which characters can be typed into the reset email, which starts prefilled with
        // the sign-in email.
        emailInput.filters = arrayOf<InputFilter>(EmailInputFilter.CharacterInputFilterBuilder())
        emailInput.setText(viewModel.getEmail())
        val builder = AlertDialog.Builder(this)
            .setView(dialogBinding.root)
        val dialog = builder.create()
        dialog.show()
        // Clearing the window background after show leaves only the inflated layout's own
        // background visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val backButton = dialogBinding.backButton
        backButton.setOnClickListener {
            dialog.dismiss()
        }
        val submitButton = dialogBinding.submitButton
        submitButton.setOnClickListener {
            // Uses whatever is in the field at tap time. The dialog closes without waiting, and
            // the response later opens the success or error dialog.
            requestPasswordReset(emailInput.text.toString())
            dialog.dismiss()
        }
    }

    private fun requestPasswordReset(email: String) {
        hideSoftInput()
        // Request password reset
        viewModel.resetPassword(email) { response, error ->
            if (response != null && !isFinishing)
                showSuccessDialog()
            else if (!isFinishing)
                showErrorDialog(error?.error?.friendlyMessage ?: getString(R.string.A_SIGN_IN_ERROR))
        }
    }

    private fun showSuccessDialog() {
        val dialogBinding = DialogActionsBinding.inflate(layoutInflater)
        val builder = AlertDialog.Builder(this)
            .setView(dialogBinding.root)
        val dialog = builder.create()
        dialog.show()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Single-button confirmation; its only button just closes it.
        dialogBinding.messageText.text = getString(R.string.MESSAGE_ALERT_EMAIL)
        dialogBinding.titleText.text = getString(R.string.MESSAGE_ALERT_EMAIL_HEADER)

        dialogBinding.positiveButton.text = getString(R.string.STARTING_BUTTON)
        dialogBinding.positiveButton.setOnClickListener {
            dialog.dismiss()
        }
    }

    private fun showErrorDialog(message: String) {
        val dialogBinding = DialogActionsBinding.inflate(layoutInflater)
        val builder = AlertDialog.Builder(this)
            .setView(dialogBinding.root)
        val dialog = builder.create()
        dialog.show()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The message line is hidden and the error text goes in the title instead.
        dialogBinding.messageText.visibility = View.GONE
        dialogBinding.titleText.text = message

        // This button opens the reset email dialog, so a failed login or reset can lead straight
        // into another reset request.
        dialogBinding.positiveButton.text = getString(R.string.MRD_FORGOTPASSWORD)
        dialogBinding.positiveButton.setOnClickListener {
            showEmailDialog()
            dialog.dismiss()
        }
        dialogBinding.negativeButton.apply {
            text = getString(R.string.A_CANCEL)
            // Made visible here, so the layout presumably hides this button by default.
            visibility = View.VISIBLE
            setOnClickListener {
                dialog.dismiss()
            }
        }
    }

    private fun showOtpSheet(email: String, password: String, friendlyMessage: String?) {
        // Prevents a second sheet while one is already attached to the fragment manager.
        if (otpSheet?.isAdded == true) return

        otpSheet = OTPBottomSheet.newInstance(
            email = email,
            password = password,
            friendlyMessage = friendlyMessage ?: "",
        ) {
            // Only act once the code was verified
            if (it is OtpResult.OTPVerified) {
                // Other results leave the sheet open and change nothing. On verification, loading
                // is set before onUserLoggedIn, which reuses the password typed on this screen and
                // later dismisses this sheet.
                viewModel.setLoading(true)
                onUserLoggedIn(it.user, password)
            }
        }

        // The tag names the sheet in the support fragment manager.
        otpSheet?.show(supportFragmentManager, "otp_bottom_sheet")
    }

    // </editor-fold>

}
