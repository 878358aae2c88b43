/*
 * Collects a registration form (first and last name, email, a cell number typed twice, password),
 * checks it on the device and sends it to the registration API as an asynchronous Retrofit call.
 * onCreate wires the input filter, a shared PhoneNumberWatcher on both cell fields and the editor
 * actions, so the Done key on the confirm field and the logInBtn button both end in
 * submitRegistration. That method validates, then calls toggleLoadingUi(true) to swap the form for
 * a spinner. The callback either stores the new user and moves on, or shows an error and calls
 * toggleLoadingUi(false) to restore the form. onResume consumes the needsAccountPermission flag
 * once.
 */
package com.galvevo.food.presentation.user

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.galvevo.food.MrDFoodApp
import com.galvevo.food.R
import com.galvevo.food.util.forms.FieldValidators
import app.model2.EmailInputFilter
import com.galvevo.food.common.analytics.Analytics
import com.galvevo.food.common.analytics.ErrorLogger
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import com.galvevo.food.core.datamodel.dto.user.UserRegistrationDTO
import com.galvevo.food.core.datamodel.dto.user.UserResponseDTO
import com.galvevo.food.core.mrDFoodApi.ApiClient
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.BaseActivity
import com.galvevo.food.presentation.landingpage.LandingPageActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import java.util.Locale

class RegisterUserActivity : BaseActivity()  {
    /**
     * Within this class it is only read and reset, in onResume, where a true value leads to a
     * single GET_ACCOUNTS permission request.
     */
    private var needsAccountPermission: Boolean = false


    /**
     * The unused View parameter gives this method the signature of a click handler; the event is
     * logged before openUrl, inherited from BaseActivity, is called.
     */
    fun onBtnTermsClick(view: View?) {
        Analytics.logEvent("view_tnc_screen")
        openUrl("https://www.delivery-app.example/terms")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (findViewById<View>(R.id.edtEmailAddress) as EditText).setFilters(arrayOf(EmailInputFilter.CharacterInputFilterBuilder()))

        // One watcher instance is attached to both cell fields. Setting transformationMethod to
        // null removes any display transformation, such as password dots, so the digits show as
        // typed.
        val phoneNumberWatcher = PhoneNumberWatcher()
        (findViewById<View>(R.id.edtRegisterCell) as EditText?)?.addTextChangedListener(phoneNumberWatcher)
        (findViewById<View>(R.id.edtRegisterCell) as EditText?)?.transformationMethod = null
        (findViewById<View>(R.id.edtRegisterConfirmCell) as EditText).addTextChangedListener(phoneNumberWatcher)
        (findViewById<View>(R.id.edtRegisterConfirmCell) as EditText?)?.transformationMethod = null

        (findViewById<View>(R.id.edtRegisterConfirmCell) as EditText).setOnEditorActionListener(TextView.OnEditorActionListener { _, id, _ ->
            if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                // IME_NULL is what a hardware Enter key reports, so both the soft-keyboard Done
                // action and Enter submit the form; returning true consumes the event.
                submitRegistration()
                return@OnEditorActionListener true
            }
            // Any other action falls back to the default editor handling.
            false
        })

        // setAutofillHints only exists from API 26, so older devices skip the hint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (findViewById<View>(R.id.edtRegisterCell) as EditText?)?.setAutofillHints("phoneNational")
            (findViewById<View>(R.id.edtRegisterConfirmCell) as EditText?)?.setAutofillHints("phoneNational")
        }

        // This button submits the registration form; switching to sign-in goes through
        // onBtnSignInClick instead.
        findViewById<TextView>(R.id.logInBtn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                submitRegistration()
                }
        })

        (findViewById<View>(R.id.edtEmailAddress) as EditText).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Next on the email field moves focus straight to the cell field; other actions
                // return false and keep the default behaviour.
                if (actionId == EditorInfo.IME_ACTION_NEXT){
                    findViewById<EditText>(R.id.edtRegisterCell).requestFocus()
                    return true
                }
                return false
            }

        })

        // The "source" extra is passed on as given and is null when the caller did not supply it.
        Analytics.logRegisterScreenOpened(intent.getStringExtra("source"))
    }

    fun onBtnCloseClick(view: View?) {
        finish()
    }

    /**
     * Tags the login screen with source "Signup", then finishes so Back does not return to this
     * form.
     */
    fun onBtnSignInClick(view: View?) {
        val signInIntent = Intent(this, LoginActivity::class.java)
        signInIntent.putExtra("source", "Signup")
        startActivity(signInIntent)
        finish()
    }

    /**
     * Supplies the layout resource for this screen.
     */
    override fun getLayoutId(): Int = R.layout.activity_enter_user

    /**
     * Reads every field, runs all checks so each failing field shows its own error, and only sends
     * the request when none failed.
     */
    private fun submitRegistration() {

        // Reset errors.

        findViewById<TextInputLayout>(R.id.tilRegisterEmail).error = null
        findViewById<TextInputLayout>(R.id.tilRegisterFirstName).error = null
        findViewById<TextInputLayout>(R.id.tilRegisterLastName).error = null

        findViewById<TextInputLayout>(R.id.tilRegisterCell).error = null
        findViewById<TextInputLayout>(R.id.tilRegisterConfirmCell).error = null

        findViewById<TextInputLayout>(R.id.tilRegisterPassword).error = null

        // Store values at the time of the registration attempt.
        var email = findViewById<EditText>(R.id.edtEmailAddress).text.toString().lowercase(Locale.ROOT).trim { it <= ' ' }
        // The email line above is lowercased with Locale.ROOT, so a Turkish-locale device does not
        // turn "I" into a dotless "ı", and it is trimmed of spaces and control characters. Names
        // are taken exactly as typed.
        var firstName = findViewById<TextInputEditText>(R.id.edtRegisterFirstName).text.toString()
        var lastName = findViewById<TextInputEditText>(R.id.edtRegisterLastName).text.toString()

        // Cell values have already been rewritten by PhoneNumberWatcher, so "27…" input arrives
        // here as "0…". They may also contain separators inserted by the platform formatter.
        var cell = findViewById<EditText>(R.id.edtRegisterCell).text.toString()
        var confirmCell = findViewById<EditText>(R.id.edtRegisterConfirmCell).text.toString()

        var password = (findViewById<View>(R.id.edtPassword) as EditText).text.toString()



        // Each failing check sets cancel and overwrites focusView, so the last failing check wins
        // focus. If both password and first name fail, focus goes to first name, because it is
        // checked last.
        var focusView: View? = null
        var cancel = false

        // Password is checked first, so any other failing field takes focus from it.
        if (FieldValidators.isInvalidPassword(password)) {
            findViewById<TextInputLayout>(R.id.tilRegisterPassword).error =
                getString(R.string.registration_password_error_minimum_length)
            focusView = findViewById(R.id.edtPassword)
            cancel = true
        }

        // Check for a valid cell.
        if (FieldValidators.isFieldEmpty(confirmCell)) {
            findViewById<TextInputLayout>(R.id.tilRegisterConfirmCell).error =
                getString(R.string.error_field_required)
            focusView = findViewById(R.id.edtRegisterConfirmCell)
            cancel = true
        } else if (FieldValidators.cellNumbersDiffer(cell, confirmCell)) {
            findViewById<TextInputLayout>(R.id.tilRegisterConfirmCell).error =
                getString(R.string.error_confirmation_cell_must_match)
            focusView = findViewById(R.id.edtRegisterConfirmCell)
            cancel = true
        } else if (!confirmCell.startsWith("0")){
            // Reached only when confirm matches cell. "+27821234567" begins with "+", so the
            // watcher does not rewrite it, and it fails here with the example-number hint.
            findViewById<TextInputLayout>(R.id.tilRegisterConfirmCell).error = getString(R.string.examplephone)
            focusView = findViewById(R.id.edtRegisterConfirmCell)
            cancel = true
        }


        // Checked after the confirm field, so an error on the main cell field takes focus over one
        // on the confirm field.
        if (FieldValidators.isFieldEmpty(cell)) {
            findViewById<TextInputLayout>(R.id.tilRegisterCell).error =
                getString(R.string.error_field_required)
            focusView = findViewById(R.id.edtRegisterCell)
            cancel = true
        } else if (FieldValidators.isInvalidCell(cell)) {
            findViewById<TextInputLayout>(R.id.tilRegisterCell).error =
                getString(R.string.error_invalid_cell_number)
            focusView = findViewById(R.id.edtRegisterCell)
            cancel = true
        } else if (!cell.startsWith("0")){
            findViewById<TextInputLayout>(R.id.tilRegisterCell).error = getString(R.string.examplephone)
            focusView = findViewById(R.id.tilRegisterCell)
            cancel = true
        }



        // Check for a valid email address.
        if (FieldValidators.isFieldEmpty(email)) {
            findViewById<TextInputLayout>(R.id.tilRegisterEmail).error =
                getString(R.string.error_field_required)
            focusView = findViewById(R.id.edtEmailAddress)
            cancel = true
        } else if (FieldValidators.isInvalidEmail(email)) {
            findViewById<TextInputLayout>(R.id.tilRegisterEmail).error =
                getString(R.string.error_invalid_email)
            focusView = findViewById(R.id.edtEmailAddress)
            cancel = true
        }
        // The threshold 2 is passed to FieldValidators.isTooShort; how the length is compared is
        // decided there.
        if (FieldValidators.isTooShort(lastName, 2)) {
            findViewById<TextInputLayout>(R.id.tilRegisterLastName).error =
                getString(R.string.error_invalid_last_name)
            focusView = findViewById(R.id.edtRegisterLastName)
            cancel = true
        }
        if (FieldValidators.isFieldEmpty(firstName)) {
            findViewById<TextInputLayout>(R.id.tilRegisterFirstName).error =
                getString(R.string.error_field_required)
            focusView = findViewById(R.id.edtRegisterFirstName)
            cancel = true
        }

        // A cancelled attempt sends nothing; the user corrects the fields and submits again.
        if (cancel) {
            // There was an error; don't attempt registration and focus the
            // form field with an error.
            focusView!!.requestFocus()
        } else {
            // Show a progress spinner and send the registration request.
            toggleLoadingUi(true)
            // The DTO is kept in registration so the success callback can pass the typed password
            // to saveUser.
            val registration = UserRegistrationDTO(email, firstName, lastName, cell, password)
           ApiClient.getApi().registerUser(registration).enqueue(object : Callback<UserResponseDTO> {
                override fun onResponse(call: Call<UserResponseDTO>, response: Response<UserResponseDTO>) {
                    if (response.isSuccessful) {
                        val userDTO = response.body()!!
                        // The user is stored under the id returned by the server, together with
                        // the password from this attempt.
                        UserFacade.getInstance().saveUser(userDTO.id, userDTO, registration.password)

                        // New users start with 0 orders
                        val newUserOrderCount = "0"
                        Analytics.setUserProperty("accepted_order_count", newUserOrderCount)

                        Analytics.logUserRegistered()

                        // refreshUser runs after saveUser, so it starts from the newly saved user.
                        UserFacade.getInstance().refreshUser()
                        // apply writes the isNewUser flag asynchronously to the default
                        // preferences, using the application context.
                        PreferenceManager.getDefaultSharedPreferences(MrDFoodApp.getAppContext())
                                .edit()
                                .putBoolean("isNewUser", true)
                                .apply()

                        // If a PendingIntent was passed in, send it
                        var intent = getIntent()
                        // A caller can pass an "onsuccess" PendingIntent to decide what follows
                        // registration. If it was cancelled, the exception is logged and the
                        // screen still closes.
                        var pendingIntent = intent.getParcelableExtra<PendingIntent>("onsuccess")
                        if (pendingIntent != null) {
                            try {
                                pendingIntent.send()
                            } catch (e: PendingIntent.CanceledException) {
                                ErrorLogger.logException(e)
                            }
                            finish()
                        } else {
                            // Without a PendingIntent, the landing page is opened.
                            val intent2 = LandingPageActivity.newIntent(applicationContext)
                            startActivity(intent2)
                        }

                        finish()
                    } else {

                        // Only a 400 body is parsed as ErrorResponseDTO. Malformed JSON yields
                        // null, which leads to the generic message below.
                        if (response.code() == 400) {
                            val gson = Gson()
                            val errorDTO = try {
                                gson.fromJson(response.errorBody()!!.charStream(), ErrorResponseDTO::class.java)
                            } catch (e: JsonParseException) {
                                null
                            }
                            // An exact developerMessage of "Username exists" is mapped to the
                            // email-exists string. Any other 400 uses the server's friendlyMessage
                            // when present.
                            if (errorDTO != null && errorDTO.error.developerMessage == "Username exists") {

                                showError(
                                    R.string.error_email_exists,
                                    HttpException(
                                        response
                                    )
                                )

                            } else {
                                showErrorMessage(errorDTO?.error?.friendlyMessage ?: getErrorMessage(HttpException(response)))
                            }
                        } else {

                            // Other status codes get a message built from the HTTP exception.
                            showErrorMessage(getErrorMessage(HttpException(response)))
                        }




                        // Focus returns to email, the field named by the username-exists error,
                        // and the form is shown again for another attempt.
                        findViewById<EditText>(R.id.edtEmailAddress).requestFocus()
                        toggleLoadingUi(false)
                    }
                }

                // Called when no HTTP response arrived or the body could not be converted;
                // t.message can be null.
                override fun onFailure(call: Call<UserResponseDTO>, t: Throwable) {

                    showErrorMessage(t.message)
                    toggleLoadingUi(false)

                }


            })
}
    }

    /**
     * Fades between the form and the progress bar using the platform's short animation time. Each
     * view's visibility is set at once and set again in onAnimationEnd.
     */
    private fun toggleLoadingUi(loading: Boolean) {
        if (loading) {
            // post defers hiding the keyboard to the password field's message queue, after the
            // current work on it.
            findViewById<EditText>(R.id.edtPassword).post {
                (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(findViewById<EditText>(R.id.edtPassword).windowToken, 0)
            }
        }
        val animTime = resources.getInteger(android.R.integer.config_shortAnimTime)

        findViewById<LinearLayout>(R.id.layoutRegisterForm).visibility = if (loading) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.layoutRegisterForm).animate()
                .setDuration(animTime.toLong())
                .alpha(if (loading) 0f else 1f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        findViewById<LinearLayout>(R.id.layoutRegisterForm).visibility = if (loading) View.GONE else View.VISIBLE
                    }
                })

        findViewById<ProgressBar>(R.id.progressRegister).visibility = if (loading) View.VISIBLE else View.GONE
        findViewById<ProgressBar>(R.id.progressRegister).animate()
                .setDuration(animTime.toLong())
                .alpha(if (loading) 1f else 0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        findViewById<ProgressBar>(R.id.progressRegister).visibility = if (loading) View.VISIBLE else View.GONE
                    }
                })
    }

    override fun onResume() {
        super.onResume()

        if (needsAccountPermission) {
            needsAccountPermission = false

            // Activity.requestPermissions exists only from API 23; on older devices the flag is
            // cleared without a request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(arrayOf(Manifest.permission.GET_ACCOUNTS), 0)
            }
        }
    }

}
