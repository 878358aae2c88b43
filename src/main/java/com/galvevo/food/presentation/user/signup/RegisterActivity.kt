/*
 * Renders a sign-up form for an email passed in the launching Intent and submits it through
 * SignUpViewModel. onCreate inflates the data-bound layout, links the view model's error LiveData
 * to the input layouts, then calls setupViews to attach focus, text and click listeners. Edits and
 * focus changes call the view model's validate methods, whose results return through the error
 * observers. The phone field also rewrites its own text on each change. A successful register call
 * finishes with RESULT_OK and a completion flag, while a failure is tracked and shown in a dialog.
 */
package com.galvevo.food.presentation.user.signup

import app.analytics7.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.food.R
import com.galvevo.food.core.utils.MRDTypefaceSpan
import app.databinding.EditFormBinding2
import app.fetch.FetchState
import links.ExternalLinks
import app.onboarding2.SignUpViewModel

class RegisterActivity : RegisterActivityBase() {
    /**
     * Null until onCreate inflates the layout; only this class can assign it, though others may
     * read it.
     */
    var binding: EditFormBinding2? = null
        private set

    val viewModel: SignUpViewModel by viewModels()

    private lateinit var sharedPreferences: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AnalyticsTracker.trackSignUpView("Account validation")

        // The view model and lifecycle owner are set on the binding before any observer or
        // listener is attached, so that layout expressions see live data from the first frame.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_register)
        binding?.setViewModel(viewModel)
        binding?.lifecycleOwner = this

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

        // Each observer passes a string resource id or null to one show method, which sets or
        // clears the error on one input layout.
        viewModel.emailError.observe(this, Observer(::showFirstFieldError))
        viewModel.firstNameError.observe(this, Observer(::showSecondFieldError))
        viewModel.phoneError.observe(this, Observer(::showThirdFieldError))
        viewModel.passwordError.observe(this, Observer(::showFourthFieldError))

        setupViews()
    }

    private fun setupViews() {
        // A missing extra becomes an empty string, so the bold span below then covers zero
        // characters (22 to 22).
        val email = intent.getStringExtra("email") ?: ""

        val font = Typeface.createFromAsset(assets, "mallory_compact_bold.otf")

        val spannable = SpannableStringBuilder("Create an account for $email to receive a discount on your first order")
        spannable.setSpan(MRDTypefaceSpan("", font), 22, 22 + email.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        binding?.titleText?.text = spannable

        val spannable2 = SpannableStringBuilder(getString(R.string.registration_subheader))
        // These fixed offsets depend on the text of the registration_subheader resource; if that
        // text is shorter than 66 characters, setSpan throws.
        spannable2.setSpan(MRDTypefaceSpan("", font), 31, 47, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannable2.setSpan(MRDTypefaceSpan("", font), 52, 66, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        binding?.footerText?.text = spannable2

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding?.fourthInput?.setAutofillHints("phoneNumberDevice")
        }

        binding?.firstInput?.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                viewModel.validateEmailField()
                return@setOnFocusChangeListener
            }

            // Each field scrolls the form to its own fixed pixel offset (110, 220, 330, 440) when
            // it gains focus.
            binding?.scrollView?.smoothScrollTo(0, 110)
        }
        binding?.secondInput?.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                viewModel.validateFirstName()
                return@setOnFocusChangeListener
            }

            binding?.scrollView?.smoothScrollTo(0, 220)
        }
        binding?.fourthInput?.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                viewModel.validatePhone()
            }
            else {
                binding?.scrollView?.smoothScrollTo(0, 330)
            }

            // While the phone field is blank, focusing it turns the newsletter and terms flags on
            // and seeds it with spaces; leaving it blank turns them off and clears it. Setting the
            // text runs the phone watcher, which replaces the 8 seeded spaces with its own 9-space
            // prefix.
            if (binding?.fourthInput?.text.toString().trim().length == 0) {
                viewModel.newsletterOptIn.value = hasFocus
                viewModel.termsAccepted.value = hasFocus

                binding?.fourthInput?.text = SpannableStringBuilder(if (hasFocus) "        " else "")
            }
        }
        binding?.thirdInput?.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                viewModel.validatePassword()
                return@setOnFocusChangeListener
            }

            binding?.scrollView?.smoothScrollTo(0, 440)
        }

        binding?.firstInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.validateEmailField()}
        })

        binding?.secondInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.validateFirstName()
            }
        })

        binding?.fourthInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Spaces are stripped first, so the 9-space prefix this watcher writes does not
                // pile up on the next keystroke.
                var text = sequence.toString().trim().replace(" ", "")

                val number = if (text.isNotEmpty()) {
                    viewModel.newsletterOptIn.value = false

                    // Remove international format prefix. 27801234567 => 0801234567
                    if (text.startsWith("27")) {
                        val subString = text.substring(2, text.length)
                        text = "0$subString"
                    }
                    // The result is capped at 10 digits; "27801234567" becomes "0801234567" and is
                    // shown as "         0801234567".
                    if (text.length > 10) {
                        text = text.substring(0, 10)
                    }

                    "         $text" // 9 spaces
                }
                else if (binding?.fourthInput?.hasFocus() == true) {
                    viewModel.newsletterOptIn.value = true

                    "         " // 9 spaces
                }
                else {
                    ""
                }

                // Remove listener to avoid infinite recursion.
                binding?.fourthInput?.removeTextChangedListener(this)
                // setText fires onTextChanged again, so the watcher is detached around the write
                // to stop it from running on its own output.
                binding?.fourthInput?.setText(number)
                // Add listener again.
                binding?.fourthInput?.addTextChangedListener(this)

                // Validation runs only when the field holds text; an empty, unfocused field is
                // left unvalidated.
                if (number.isNotEmpty()) {
                    // Update cursor position
                    binding?.fourthInput?.setSelection(number.length)

                    // Validate while the number is being entered.
                    viewModel.validatePhone()
                }
            }
        })

        // Clearing the transformation method shows the phone text exactly as written.
        binding?.fourthInput?.transformationMethod = null

        binding?.thirdInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only the password watcher copies the text into the view model before it
                // validates.
                viewModel.password.value = s.toString()
                viewModel.validatePassword()
            }
        })

        binding?.backButton?.setOnClickListener {
            finish()
        }

        binding?.secondaryButton?.setOnClickListener {
            finish()
        }

        binding?.primaryButton?.setOnClickListener {
            AnalyticsTracker.tapRegister()

            // Only the Fetched and Error states are handled; other states reaching this callback
            // do nothing.
            viewModel.register(email) { resource ->
                if (resource is FetchState.Fetched) {
                    val data = Intent()
                    data.putExtra("landing_did_complete_registration", true)

                    setResult(RESULT_OK, data)
                    finish()
                }
                else if (resource is FetchState.Error) {
                    // The cast throws if the error is not an ErrorResponseDTO.
                    val dto = resource.error as ErrorResponseDTO

                    val analyticsName = dto.error?.errorCode;
                    AnalyticsTracker.trackErrorEvent("view_signup_error", analyticsName, dto.error?.friendlyMessage)

                    // The dialog is skipped when the activity is already finishing, since showing
                    // a fragment then would act on a closing activity.
                    if (!isFinishing) {
                        val alert = MessageDialogFragment.create(dto.error?.title, dto.error?.friendlyMessage) {
                            onAlertDismissed()
                        }
                        alert.show(supportFragmentManager, "RegisterAlert")
                    }
                }
            }
        }

        binding?.footerText?.setOnClickListener {
            ExternalLinks.openLink(this)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding?.fourthInput?.setAutofillHints("phoneNumber")
        }

        binding?.scrollView?.viewTreeObserver?.addOnGlobalLayoutListener {
            // The double bangs throw if the binding or scroll view is null while a layout pass
            // runs.
            val heightDiff = binding?.scrollView?.rootView?.height!! -
                    binding?.scrollView?.height!!

            // A large height difference means the soft keyboard is shown.
            val showKeyboard = heightDiff > 300
            // The bar under rootLayout is shown with the keyboard, except while the password input
            // has focus.
            if (showKeyboard && currentFocus != binding?.thirdInput) {
                binding?.rootLayout?.visibility = View.VISIBLE
            }
            else {
                binding?.rootLayout?.visibility = View.GONE
            }
        }

        binding?.submitButton?.setOnClickListener {
            // The submit button first steps focus to the next field below; only on the last field
            // does it hide the bar and close the keyboard.
            val nextView = currentFocus?.focusSearch(View.FOCUS_DOWN)
            if (nextView != null) {
                nextView.requestFocus()
                return@setOnClickListener
            }

            binding?.rootLayout?.visibility = View.GONE

            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        }
    }

    private fun onAlertDismissed() {
    }

    /**
     * A non-null id shows that string with a warning icon; null clears the error.
     */
    private fun showFirstFieldError(resource: Int?) {
        if (resource != null) {
            binding?.firstInputLayout?.setErrorWithIcon(getString(resource), R.drawable.ic_warning_amber_18dp, false)
        }
        else {
            binding?.firstInputLayout?.error = null
        }
    }

    private fun showSecondFieldError(resource: Int?) {
        if (resource != null) {
            binding?.secondInputLayout?.setErrorWithIcon(getString(resource), R.drawable.ic_warning_amber_18dp, false)
        }
        else {
            binding?.secondInputLayout?.error = null
        }
    }

    private fun showThirdFieldError(resource: Int?) {
        if (resource != null) {
            binding?.thirdInputLayout?.setErrorWithIcon(getString(resource), R.drawable.ic_warning_amber_18dp, false)
        }
        else {
            binding?.thirdInputLayout?.error = null
        }
    }

    private fun showFourthFieldError(resource: Int?) {
        if (resource != null) {
            binding?.fourthInputLayout?.setErrorWithIcon(getString(resource), R.drawable.ic_warning_amber_18dp, false)
        }
        else {
            binding?.fourthInputLayout?.error = null
        }
    }
}
