/*
 * Collects an email, asks the onboarding view model which flow it belongs to, and opens sign-in or
 * registration through a result launcher registered in onCreate. A successful result from either
 * screen fires the caller's "onsuccess" PendingIntent, or opens the landing screen when there is
 * none, and then closes with a slide-out. Back presses and the continue button both skip the email
 * step through navigateOnward. Callbacks from the view model check the lifecycle before they start
 * screens or show dialogs.
 */
package com.galvevo.food.presentation.user.signup

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import app.analytics7.AnalyticsTracker
import app.databinding.AccountValidationBinding
import app.onboarding2.OnboardingViewModel
import app.ui2.addBackCallback
import com.galvevo.food.R
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.LandingActivity
import com.galvevo.food.presentation.map.MapActivity
import com.galvevo.food.ui.signin.activity.SigninActivity

class AccountValidationActivity : AccountValidationActivityBase() {

    companion object

    private val viewModel: OnboardingViewModel by viewModels()
    private var binding: AccountValidationBinding? = null
    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_account_validation)
        AnalyticsTracker.viewEnterEmail(intent.getStringExtra("source"))
        // Registered in onCreate because the activity result API requires registration before the
        // activity reaches STARTED; both sign-in and registration launch through it.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onSignupResult)
        binding?.viewModel = viewModel
        binding?.lifecycleOwner = this
        viewModel.setSkipSignIn(intent.getBooleanExtra("skip_signon", false))
        setupViews()
    }

    private fun setupViews() {
        // Navigate back
        this.addBackCallback(this, onBackPressedDispatcher) { navigateOnward() }
        // Go to next screen
        binding?.continueButton?.setOnClickListener { onAddressContinueClicked() }
        // Perform email validation
        binding?.submitButton?.setOnClickListener {
            validateEmail(binding?.emailField?.text.toString())
        }
        binding?.emailField?.requestFocus()
    }

    /**
     * Only RESULT_OK is handled; any other code leaves this screen open.
     */
    private fun onSignupResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            // Send the pending intent if one was passed in
            val secondaryIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("onsuccess", PendingIntent::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("onsuccess") as? PendingIntent
            }
            if (secondaryIntent != null) {
                secondaryIntent.send()
            } else {
                // Go to main if no secondary intent exists, with the link kept before onboarding
                // (SplashActivity), if any, which the landing then opens
                val intent = LandingActivity.newIntent(this)
                // A blank stored path gives the intent no data; the stored path is then set to
                // null after being copied.
                intent.data = UserFacade.getInstance().deepLinkPath.takeIf { it.isNotEmpty() }?.let(Uri::parse)
                UserFacade.getInstance().updateDeepLinkPath(null)
                intent.putExtra("landing_skip_splash", true)
                // Forwards the flag from the returned data, or null when the result carries no
                // data intent.
                intent.putExtra("landing_did_complete_registration", result.data?.getBooleanExtra("landing_did_complete_registration", false))
                startActivity(intent)
            }
            // Override transitions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, 0, R.anim.slide_out)
            } else {
                @Suppress("DEPRECATION")
                overridePendingTransition(0, R.anim.slide_out)
            }
            finish()
        }
    }

    private fun navigateOnward() {
        viewModel.persistSkipSignIn(true)
        // An onboarded user goes to the landing screen without its splash; otherwise the map
        // screen opens.
        val intent = if (viewModel.isOnboarded()) {
            LandingActivity.newIntent(this).apply {
                putExtra("landing_skip_splash", true)
            }
        } else {
            Intent(this, MapActivity::class.java)
        }
        // Handle transitions
        startActivity(intent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, 0, R.anim.slide_out)
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(0, R.anim.slide_out)
        }
        finish()
    }

    private fun validateEmail(email: String) {
        viewModel.submitEmail(email) { res, err ->
            res?.let {
                // The response can arrive after the activity is destroyed, so no screen is
                // launched once the lifecycle has dropped below CREATED.
                if (this.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    // Only the "SIGN_IN_BASIC" result leads to sign-in; any other result value
                    // goes to registration.
                    if (it.result == "SIGN_IN_BASIC") {
                        val intent = Intent(this, SigninActivity::class.java)
                            .apply {
                                putExtra("email", email)
                                putExtra("should_get_auto_address", this@AccountValidationActivity.intent.extras?.getBoolean("should_get_auto_address"))
                            }
                        resultLauncher?.launch(intent)
                    } else {
                        val intent = Intent(this, RegisterActivity::class.java)
                            .apply {
                                putExtra("email", email)
                            }
                        resultLauncher?.launch(intent)
                    }
                }
            }
            err?.let {
                AnalyticsTracker.trackErrorEvent("view_enter_email_error", it.error?.errorCode, it.error?.friendlyMessage)
                // The error is tracked even when no dialog can be shown. The dialog needs RESUMED
                // because committing a fragment after state is saved throws, and its callback
                // re-submits the same email.
                if (this.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    MessageDialogFragment.create(it.error?.title, it.error?.friendlyMessage) {
                        validateEmail(email)
                    }.show(supportFragmentManager, "AccountValidationAlert")
                }
            }
        }
    }

    private fun onAddressContinueClicked() {
        AnalyticsTracker.tapSkipEmail()
        // The spinner replaces the button only when an address is already selected; INVISIBLE
        // keeps the button's layout space. Navigation happens either way.
        if (viewModel.selectedAddress.value != null) {
            binding?.loadingView?.visibility = View.VISIBLE
            binding?.continueButton?.visibility = View.INVISIBLE
        }
        navigateOnward()
    }

}
