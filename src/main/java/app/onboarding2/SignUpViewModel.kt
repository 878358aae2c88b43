/*
 * Holds the sign-up form: four text fields, one nullable error string resource per field, and
 * canSubmit, which each validate method recomputes after setting its error. register sends the
 * current field values to the registration use case, and its FetchState events drive
 * onRegisterResult. On success the new user is saved, tracked and subscribed to push, then privacy
 * settings are updated before the caller's callback runs. On error the callback runs at once.
 */
package app.onboarding2

import com.galvevo.food.R

import android.content.SharedPreferences
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics7.AnalyticsTracker
import app.domain.session.PrivacySettingsUpdater
import app.domain.session.RegisterUser
import app.fetch.FetchState
import app.util2.isGooglePlayServicesAvailable
import app.util2.isHuaweiServicesAvailable
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.facades.UserFacade
import com.galvevo.food.core.notification.MrdFirebaseMessagingService
import com.galvevo.food.core.notification.MrdHuaweiMessagingService
import kotlinx.coroutines.launch

class SignUpViewModel(
    private val registerUserUseCase: RegisterUser,
    private val preferences: SharedPreferences,
    private val updateUserSettingsUseCase: PrivacySettingsUpdater,
) : ViewModel() {

    private val loading = MutableLiveData(false)

    val email = MutableLiveData<String?>(null)
    val firstName = MutableLiveData<String?>(null)
    val phone = MutableLiveData<String?>(null)
    val password = MutableLiveData<String?>(null)

    /**
     * Each holds the string resource id of the message to show, or null when that field currently
     * passes.
     */
    val emailError = MutableLiveData<Int?>(null)
    val firstNameError = MutableLiveData<Int?>(null)
    val phoneError = MutableLiveData<Int?>(null)
    val passwordError = MutableLiveData<Int?>(null)

    val canSubmit = MutableLiveData(false)
    val termsAccepted = MutableLiveData(false)
    val newsletterOptIn = MutableLiveData(false)

    val loadingState: MutableLiveData<Boolean>
        get() = loading

    private fun onRegisterResult(onResult: (FetchState) -> Unit, event: FetchState) {
        when (event) {
            is FetchState.Loading -> loading.postValue(true)

            is FetchState.Fetched -> {
                // Loading ends as soon as registration succeeds, while onResult still waits for
                // the settings update below.
                loading.postValue(false)
                AnalyticsTracker.identifyUser(event.result as UserDTO)
                // The older screens (the landing page, the drawer) read the signed-in user from UserRepository
                UserFacade.getInstance().saveUser((event.result as UserDTO).id, event.result as UserDTO, password.value)
                AnalyticsTracker.setUserProperty("accepted_order_count", "0")
                AnalyticsTracker.setUserProperty("accepted_order_sum_groc", "0")
                AnalyticsTracker.trackSignUp()

                val context = MrDApp.instance
                context.syncPushToken()

                preferences.edit().putInt("grocery_fork_viewed_count", 0).apply()

                // Push subscription goes to Google Play services when they are present, otherwise
                // to Huawei services; with neither, no subscription is made.
                if (isGooglePlayServicesAvailable(context)) {
                    MrdFirebaseMessagingService.subscribeUser((event.result as UserDTO).id)
                } else if (isHuaweiServicesAvailable(context)) {
                    MrdHuaweiMessagingService.getService().subscribeUser((event.result as UserDTO).id)
                }

                runWhenSynced { invokeCallback(onResult, event) }
            }

            is FetchState.Error -> {
                loading.postValue(false)
                onResult(event)
            }

            else -> {}
        }
    }

    private fun invokeCallback(onResult: (FetchState) -> Unit, event: FetchState) {
        onResult(event)
    }

    // Updates the user's settings, then runs onSynced once the update has succeeded or failed.
    private fun runWhenSynced(onSynced: () -> Unit) {
        // The update runs in a new coroutine and receives that coroutine's scope; both privacy
        // flags are passed as true.
        viewModelScope.launch {
            updateUserSettingsUseCase.updatePrivacySettings(this, true, true) { event ->
                onResourceFinished(onSynced, event)
            }
        }
    }

    /**
     * Loading and any other states are ignored, so onFinished runs only on a terminal event; it
     * runs on Error as well, so a successful registration is still reported when the settings
     * update fails.
     */
    private fun onResourceFinished(onFinished: () -> Unit, event: FetchState) {
        when (event) {
            is FetchState.Fetched -> onFinished()
            is FetchState.Error -> onFinished()
            else -> {}
        }
    }

    /**
     * canSubmit is true only when all four fields are non-empty and no error is set. A field that
     * was never validated counts as error-free, because its error starts as null.
     */
    private fun updateCanSubmit() {
        val hasValues = !email.value.isNullOrEmpty() &&
            !firstName.value.isNullOrEmpty() &&
            !phone.value.isNullOrEmpty() &&
            !password.value.isNullOrEmpty()

        val hasNoErrors = emailError.value == null &&
            firstNameError.value == null &&
            phoneError.value == null &&
            passwordError.value == null

        // postValue delivers later on the main thread, so observers see canSubmit after the error
        // values, which the validators set synchronously.
        canSubmit.postValue(hasValues && hasNoErrors)
    }

    /**
     * Both the email parameter and the email field value go to the use case, and null fields go as
     * empty strings. The phone is only trimmed, so "012 345 6789" keeps its inner spaces even
     * though validatePhone strips them.
     */
    fun register(email: String, onResult: (FetchState) -> Unit) {
        var emailValue = this.email.value
        if (emailValue == null) {
            emailValue = ""
        }

        var firstNameValue = firstName.value
        if (firstNameValue == null) {
            firstNameValue = ""
        }

        var phoneValue = phone.value
        if (phoneValue == null) {
            phoneValue = ""
        }
        val trimmedPhone = phoneValue.trim()

        var passwordValue = password.value
        if (passwordValue == null) {
            passwordValue = ""
        }

        val scope = viewModelScope
        registerUserUseCase.register(scope, email, emailValue, firstNameValue, trimmedPhone, passwordValue) { event ->
            onRegisterResult(onResult, event)
        }
    }

    /**
     * Setting value directly means each validator must run on the main thread; only emptiness is
     * checked here, not the email's format.
     */
    fun validateEmailField() {
        val value = email.value
        if (value.isNullOrEmpty()) {
            emailError.value = R.string.error_required_field
        } else {
            emailError.value = null
        }
        updateCanSubmit()
    }

    fun validateFirstName() {
        val value = firstName.value ?: ""
        if (value.isEmpty()) {
            firstNameError.value = R.string.error_required_field
        } else if (value.length < 2) {
            firstNameError.value = R.string.error_first_name_short
        } else {
            firstNameError.value = null
        }
        updateCanSubmit()
    }

    fun validatePassword() {
        val value = password.value ?: ""
        if (value.isEmpty()) {
            passwordError.value = R.string.error_required_field
        } else if (value.length < 8) {
            passwordError.value = R.string.error_password_short
        } else {
            passwordError.value = null
        }
        updateCanSubmit()
    }

    // The first check of an empty phone number stays silent; later ones show the required error.
    private var phoneWarningShown = false

    fun validatePhone() {
        var value = phone.value
        if (value == null) {
            value = ""
        }
        // " 012 345 6789 " becomes "0123456789": 10 digits, so it passes.
        val normalizedPhone = value.trim().replace(" ", "")

        if (normalizedPhone.isEmpty()) {
            // On the first empty check phoneError keeps its previous value, which is null at
            // start; canSubmit still stays false because the phone field is empty.
            if (phoneWarningShown) {
                phoneError.value = R.string.error_required_field
            } else {
                phoneWarningShown = true
            }
        } else if (normalizedPhone.length < 10 || !TextUtils.isDigitsOnly(normalizedPhone)) {
            phoneError.value = R.string.error_phone_invalid
        } else {
            phoneError.value = null
        }
        updateCanSubmit()
    }
}
