package com.galvevo.food.presentation.user

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.galvevo.food.MrDFoodApp
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.user.ResetPasswordDTO
import com.galvevo.food.core.datamodel.dto.user.UserResponseDTO
import com.galvevo.food.core.mrDFoodApi.ApiClient
import com.galvevo.food.core.notification.NotificationHelper
import com.galvevo.food.core.pushtosync.PushToSyncManager
import com.galvevo.food.core.repositories.FirestoreRepository
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.presentation.BaseActivity
import com.galvevo.food.common.analytics.Analytics
import com.galvevo.food.common.analytics.ErrorLogger
import com.galvevo.food.services.storage.database.DbAdapter
import com.galvevo.food.util.events.user.UserEvent
import com.galvevo.food.util.forms.FieldValidators
import app.model2.EmailInputFilter
import okhttp3.Credentials
import com.google.android.material.textfield.TextInputLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Activity which displays the login form to the user.
 */
class LoginActivity : BaseActivity() {
    /**
     * When set, the GET_ACCOUNTS permission is requested on API 23+ during the next onResume.
     */
    private var permissionPending = false

    private val edtEmailAddress: EditText get() = findViewById(R.id.edtEmailAddress)
    private val edtPassword: EditText get() = findViewById(R.id.edtPassword)
    private val tilLoginEmail: TextInputLayout get() = findViewById(R.id.tilLoginEmail)
    private val tilLoginPassword: TextInputLayout get() = findViewById(R.id.tilLoginPassword)
    private val layoutLoginForm: View get() = findViewById(R.id.layoutLoginForm)
    private val progressLogin: View get() = findViewById(R.id.progressLogin)

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //Set  a filter on the email input
        edtEmailAddress.filters = arrayOf<EmailInputFilter>(EmailInputFilter.CharacterInputFilterBuilder())

        edtPassword.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(
                v:       TextView?,
                 actionId: Int,
                 event:   KeyEvent?): Boolean {
                // Any other editor action returns false, so the default handling applies.
                if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_NULL) return false

                attemptLogin()
                return true
            }
        })

        findViewById<TextView>(R.id.btnSignIn).setOnClickListener { v -> attemptLogin() }

        edtEmailAddress.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // The Next action on the email field moves focus to the password field, and
                // returning true consumes the action.
                edtPassword.requestFocus()
                return@setOnEditorActionListener true
            }
            false
        }

        //Get the source the user came from
        val source = intent.getStringExtra("source")

        //Track that the login screen has been displayed.
        Analytics.logLoginScreenView(source)
    }

    /**
     * Attempts to sign in the user specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private fun attemptLogin() {
        // The tap is logged before validation, so rejected attempts are counted here and again as
        // "login_invalid".
        Analytics.logEvent("tap_login")
        // Reset errors.
        tilLoginEmail.error = null
        // Both errors are cleared first so that only this attempt's errors are shown.
        tilLoginPassword.error = null

        // Store values at the time of the login attempt.
        val email = edtEmailAddress.text.toString().lowercase(java.util.Locale.ROOT).trim { it <= ' ' }
        // The password is taken exactly as typed, without the lowercasing and trimming applied to
        // the email.
        val   password = edtPassword.text.toString()

        var cancel = false
        var focusView: View? = null

        // The password is checked before the email. When both fail, the email check overwrites
        // focusView, so focus goes to the email field.
        if (FieldValidators.isInvalidPassword(password)) {
            tilLoginPassword.error = getString(R.string.error_invalid_password)
            focusView = edtPassword
            cancel = true
        }

        // An empty email only reports "required". The format check runs only on a non-empty value.
        if (FieldValidators.isEmpty(email)) {
            tilLoginEmail.error = getString(R.string.error_field_required)
            focusView = edtEmailAddress
            cancel = true
        } else if (FieldValidators.isInvalidEmail(email)) {
            tilLoginEmail.error = getString(R.string.error_invalid_email)
            focusView = edtEmailAddress
            cancel = true
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the form field with an error.
            Analytics.logEvent("login_invalid")
            // focusView is never null here, because every branch that sets cancel also sets
            // focusView.
            focusView!!.requestFocus()
        } else {
            // The form is hidden and the progress indicator shown for the duration of the request.
            setLoading(true)

            val loginCallback = object : Callback<UserResponseDTO> {
                override fun onResponse(call: Call<UserResponseDTO>, response: Response<UserResponseDTO>) {
                    if (response.isSuccessful) {
                        val user = response.body()

                        //Store the logged in user so that they may be retrieved next time they use the app
                        val userFacade = UserFacade.getInstance()
                        // A successful response is assumed to carry a body. The password is stored
                        // together with the user.
                        userFacade.saveUser(user!!.id, user, password)

                        UserFacade.getInstance().refresh()

                        val     db = DbAdapter.getInstance()
                        val orders = db.getOpenOrdersForUser(user.id)

                        //Remove or resync each of the user's open orders
                        for (order in orders) {
                            // Expired open orders are deleted locally. Each remaining order has
                            // its notification updated, is resynced, and is notified again.
                            if (order.isExpired())
                                db.deleteOrder(order.id)
                            else {
                                NotificationHelper.forOrder(MrDFoodApp.getAppContext(), order).update(true)
                                PushToSyncManager.getInstance().syncOrder(order.id)
                                NotificationHelper.notifyOrder(MrDFoodApp.getAppContext(), order)
                            }
                        }

                        //Track the successful login
                        Analytics.logLogin()

                        //Check for a return intent
                        val onSuccess = intent.getParcelableExtra<PendingIntent>("onsuccess")
                        // If a return PendingIntent was passed in, it is sent. A cancelled intent
                        // is only logged, and the login still completes and finishes the activity.
                        if (onSuccess != null) {
                            try {
                                //Send the PendingIntent
                                onSuccess.send()
                            } catch (e: PendingIntent.CanceledException) {
                                ErrorLogger.logException(e)
                            }

                        } else
                            setLoading(false)

                        //Add account number of accepted orders to analytics
                        val   statistics = user.statistics
                        // The user property is set only when the response includes statistics.
                        if (statistics != null) {
                            Analytics.setUserProperty("accepted_order_count", statistics!!.numberOfOrders.toString())
                        }

                        if (Build.VERSION.SDK_INT >= 25) updateShortcuts()

                        //Connect push messaging (firestore)
                        FirestoreRepository.instance.connect()

                        // The activity finishes on every successful login. The setLoading(false)
                        // call below still runs afterwards.
                        finish()
                    } else {
                        val     ex = HttpException(response)

                        // A 400 disables the form, and a 401 shows no message from this callback.
                        // Any other code shows a described error. Every case is logged.
                        if (ex.code() == 400)
                            setFormEnabled(false)
                        else if (ex.code() != 401) {
                            showErrorMessage(getErrorMessage( ex))
                        }

                        ErrorLogger.logException(ex)
                        Analytics.logEvent("login_invalid")
                    }

                    // This runs after both successful and unsuccessful responses.
                    setLoading(false)
                }

                //Called when a request for a user has failed due to client side exception

                override fun onFailure(
                    call: Call<UserResponseDTO>,
                    t:    Throwable) {
                    // Client-side failures show the throwable's message, which may be null.
                    ErrorLogger.logError("Login failed.", Exception(t))

                    //Track the failed login
                    Analytics.logEvent("login_invalid")

                    showErrorMessage(t.message)
                    setLoading(false)
                }
            }

            // The session is cleared before the request is sent, so it is gone whether or not this
            // attempt succeeds.
            UserFacade.getInstance().clearSession()
            ApiClient.getService().loginUser(Credentials.basic(email, password)).enqueue(loginCallback)
        }
    }

    /**
     * Shows the "Forgot password?" dialog.
     */
    private fun showForgotPasswordDialog() {
        // The dialog is prefilled with the login field's text exactly as typed.
        val email = edtEmailAddress.text.toString()

        val layout = layoutInflater.inflate(R.layout.dialog_forgot_password, null)

        val forgotEmail = layout.findViewById<EditText>(R.id.forgotEmail)
        forgotEmail.filters = arrayOf<EmailInputFilter>(EmailInputFilter.CharacterInputFilterBuilder())
        forgotEmail.setText(email)

        showCustomDialog(R.string.title_forgot_password, R.string.message_enter_email, layout, R.string.action_reset_password, DialogInterface.OnClickListener { dialog, which ->
            val     email = forgotEmail.text.toString().lowercase(java.util.Locale.getDefault()).trim { it <= ' ' }
            // The normalised address is copied back into the login field before validation, so
            // even an invalid entry replaces it.
            edtEmailAddress.setText(email)
            // An invalid address shows a message and sends no request.
            if (FieldValidators.isInvalidEmail(email))
                showMessage(R.string.alert_invalid_email)
            else {
                val callback = object : Callback<UserResponseDTO> {
                    override fun onResponse(call: Call<UserResponseDTO>, response: Response<UserResponseDTO>) {
                        if (response.isSuccessful) {
                            //Focus the password field
                            edtPassword.requestFocus()

                            //Hide the keyboard
                            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(edtPassword.windowToken, 0)

                            showMessage(R.string.alert_reset_password_sent)
                        } else {
                            // A rejected reset is only logged. No message is shown to the user.
                            val exception = HttpException(response)
                            ErrorLogger.logError("Password reset failed for: " + email, exception)
                        }
                    }

                    //Called when a request for a user has failed due to client side exception

                    override fun onFailure(
                        call: Call<UserResponseDTO>,
                        t:    Throwable) {
                        ErrorLogger.logError("Password reset failed." + email, Exception(t))
                    }
                }

                ApiClient.getService().resetPassword(ResetPasswordDTO(email)).enqueue(callback)
            }
        }, android.R.string.cancel)
    }

    override fun onEventMainThread(event: UserEvent) {
        // Dismissing with "try again" only closes the dialog. The other button opens the
        // forgot-password dialog.
        showAlertDialog(0, event.message, R.string.try_again, DismissListener, R.string.forgot_password, DialogInterface.OnClickListener { dialog, which -> showForgotPasswordDialog() })

        //Focus the password field and clear any current input
        edtPassword.requestFocus()
        // Composing text is cleared before the text, so no pending input remains in the emptied
        // password field.
        edtPassword.clearComposingText()
        edtPassword.setText(null)

        //Hide the keyboard
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(edtPassword.windowToken, 0)

        //Track the invalid login attempt
        Analytics.logEvent("login_invalid")
    }

    /**
     * Enables or disables the form's fields and the sign-in button.
     */
    private fun setFormEnabled(enabled: Boolean) {
        edtEmailAddress.isEnabled = enabled
        edtPassword.isEnabled = enabled
        findViewById<View>(R.id.btnSignIn).isEnabled = enabled
    }

    /**
     * Shows or hides the progress indicator (`ProgressBar`).
     * When the progress indicator is visible a login attempt is in progress.
     * When the progress indicator is hidden, the `LinearLayout` containing the login form is
     * displayed.
     *
     * @param show True if the progress indicator is to be made visible
     */
    private fun setLoading(show: Boolean) {
        if (show) {
            //Hide the keyboard
            edtPassword.post {
                // This runs through edtPassword.post, so the keyboard is hidden on a later pass of
                // the UI thread, after the current work.
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(edtPassword.windowToken, 0)
            }
        }

        // Both fades use the platform's short animation duration.
        val shortAnimTime = resources.getInteger(
                android.R.integer.config_shortAnimTime)

        // Visibility is applied at once and again when the fade ends. For example, with show =
        // true the form is GONE before its alpha reaches 0.
        layoutLoginForm.visibility = if (show) View.GONE else View.VISIBLE
        layoutLoginForm.animate().setDuration(shortAnimTime.toLong())
                .alpha((if (show) 0 else 1).toFloat())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        layoutLoginForm.visibility = if (show) View.GONE else View.VISIBLE
                    }
                })

        progressLogin.visibility = if (show) View.VISIBLE else View.GONE
        progressLogin.animate().setDuration(shortAnimTime.toLong())
                .alpha((if (show) 1 else 0).toFloat())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        progressLogin.visibility = if (show) View.VISIBLE else View.GONE
                    }
                })
    }

    /**
     * Handles the onClick event for the button which is used to close this activity.
     *
     * @param v The [View] which was clicked.
     */
    fun onBtnCloseClick(v: View) {
        finish()
    }

    /**
     * Handles the onClick event for the button which is used to display the forgot password dialog.
     * @param v The [View] which was clicked.
     */
    fun onBtnForgotPasswordClick(v: View) {
        showForgotPasswordDialog()
    }

    /**
     * Handles the onClick event for the button which is used to display the registration form.
     * @param v The [View] which was clicked.
     */
    fun onBtnRegisterClick(v: View) {
        //Check for a return intent
        val onSuccess = intent.getParcelableExtra<PendingIntent>("onsuccess")
        val  source = intent.getStringExtra("source")

        // The return intent and source are forwarded, so the registration screen receives the same
        // ones this screen was given.
        val intent = Intent(this, RegisterUserActivity::class.java)
        intent.putExtra("source", source)
        intent.putExtra("onsuccess", onSuccess)

        startActivity(intent)
    }

    /**
     * Handles the onClick event for the button which is used to open the terms and conditions page.
     * @param v The [View] which was clicked.
     */
    fun onBtnTermsClick(v: View) {
        Analytics.logEvent("view_tnc_screen")
        openUrl("https://www.delivery.example/terms")
    }

    override fun onResume() {
        super.onResume()

        //Request the accounts permission if it is pending.
        if (permissionPending) {
            // The flag is cleared whatever the API level, so each setting leads to at most one
            // request, made with request code 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) requestPermissions(arrayOf(Manifest.permission.GET_ACCOUNTS), 0)

            permissionPending = false
        }
    }
}
