/*
 * Holds the signup form fields as LiveData and checks each one into a string-resource error id.
 * submitEnabled is recomputed only inside the validate functions, so they must run after each
 * field change. register sends the form, plus the email from the earlier step, to
 * registerUserUseCase. On success it records analytics, syncs the push token, resets a stored
 * counter, subscribes to push and saves user settings before reporting. On failure it reports at
 * once.
 */
package com.galvevo.food.presentation.user.signup

import android.content.SharedPreferences
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import usecase.RegisterUserUseCase
import usecase.UpdateUserSettingsUseCase
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.R
import com.galvevo.food.core.notification.MrdFirebaseMessagingService
import com.galvevo.food.core.notification.MrdHuaweiMessagingService
import app.analytics7.AnalyticsTracker
import resource.Resource
import kotlinx.coroutines.launch
import mobileservices.GmsChecker
import app.util2.HmsChecker

class RegisterViewModel(
  private val registerUserUseCase: RegisterUserUseCase,
  private val preferences: SharedPreferences,
  private val updateUserSettingsUseCase: UpdateUserSettingsUseCase
) : ViewModel() {

    val isLoading = MutableLiveData(false)

    val firstName = MutableLiveData<String?>(null)
    val lastName = MutableLiveData<String?>(null)
    val phone = MutableLiveData<String?>(null)
    val password = MutableLiveData<String?>(null)

    val firstNameError = MutableLiveData<Int?>(null)
    val lastNameError = MutableLiveData<Int?>(null)
    val phoneError = MutableLiveData<Int?>(null)
    val passwordError = MutableLiveData<Int?>(null)
    val submitEnabled = MutableLiveData(false)
    /**
     * Starts false; the first validatePhone call that sees an empty value sets it. From then on an
     * empty phone gets field_required.
     */
    private var submitted = false

    val marketingOptIn = MutableLiveData(false)
    val termsAccepted = MutableLiveData(false)

    /**
     * The validators set errors with .value before calling this, so it reads current errors. The
     * result is posted, so observers see it on a later main-thread pass.
     */
    private fun updateSubmitEnabled() {
        val requiredFilled = !firstName.value.isNullOrEmpty() && !lastName.value.isNullOrEmpty() &&
            !phone.value.isNullOrEmpty() && !password.value.isNullOrEmpty()
        val noErrors = firstNameError.value == null && lastNameError.value == null &&
            phoneError.value == null && passwordError.value == null
        submitEnabled.postValue(requiredFilled && noErrors)
    }

    fun register(email: String, onResult: (Resource<*>) -> Unit){
        // Null fields become "", so registerUser always gets non-null strings; register does not
        // check submitEnabled itself.
        val firstName = this.firstName.value ?: ""
        val lastName = this.lastName.value ?: ""
        // Outer whitespace is trimmed and inner spaces are dropped, as in validatePhone, so
        // registerUser receives the same form that was validated.
        val phone = this.phone.value?.trim()?.replace(" ","") ?: ""
        val password = this.password.value ?: ""

        registerUserUseCase.registerUser(viewModelScope, email, firstName, lastName, phone, password){ resource ->
            if(resource is Resource.Loading){
                isLoading.postValue(true)
            }else if(resource is Resource.ResourceSuccess<*>){
                isLoading.postValue(false)

                // Success data must be a UserDTO; otherwise the cast throws.
                val userDTO = (resource.data as UserDTO)
                AnalyticsTracker.identifyUser(userDTO)

                // Both counters start at "0" for a new account.
                AnalyticsTracker.setUserProperty(
                    "accepted_order_count",
                    "0"
                )
                AnalyticsTracker.setUserProperty(
                    "accepted_order_sum_groc",
                    "0"
                )
                AnalyticsTracker.trackSignUp()

                MrDApp.app.syncPushToken()
                preferences.edit().putInt("grocery_fork_viewed_count", 0).apply()

                // Google services win when both are present; if neither is available, no push
                // subscription is made.
                if(GmsChecker.isAvailable(MrDApp.app)){
                    MrdFirebaseMessagingService.subscribeUser(userDTO.id)
                }else if(HmsChecker.isAvailable(MrDApp.app)){
                    MrdHuaweiMessagingService.getService().subscribeUser(userDTO.id)
                }

                // onResult gets the registration resource only after the settings call ends,
                // whether that call succeeded or failed.
                updateUserSettings { onResult(resource) }

            }else if(resource is Resource.Failure){
                isLoading.postValue(false)
                onResult(resource)
            }
        }
    }

    fun validateFirstName() {
        if (firstName.value.isNullOrEmpty()) {
            // Only emptiness is checked here, so a one-letter first name passes.
            firstNameError.value = R.string.field_required
        } else {
            firstNameError.value = null
        }
        updateSubmitEnabled()
    }

    fun validateLastName() {
        val value = lastName.value ?: ""
        if (value.isEmpty()) {
            lastNameError.value = R.string.field_required
        } else if (value.length < 2) {
            lastNameError.value = R.string.invalid_field_length
        } else {
            lastNameError.value = null
        }
        updateSubmitEnabled()
    }

    fun validatePassword() {
        val value = password.value ?: ""
        if (value.isEmpty()) {
            passwordError.value = R.string.field_required
        } else if (value.length < 8) {
            passwordError.value = R.string.password_min_length
        } else {
            passwordError.value = null
        }
        updateSubmitEnabled()
    }

    fun validatePhone() {
        // For example, " 555 123 4567 " becomes "5551234567": 10 digits, so it passes.
        // "555-123-4567" fails isDigitsOnly.
        val value = (phone.value ?: "").trim().replace(" ","")
        if (value.isEmpty()) {
            // The first empty check only arms the flag, so the field is not flagged before any input
            if (submitted) {
                phoneError.value = R.string.field_required
            } else {
                // This path leaves phoneError unchanged.
                submitted = true
            }
        } else if (value.length < 10 || !TextUtils.isDigitsOnly(value)) {
            phoneError.value = R.string.invalid_field_input
        } else {
            phoneError.value = null
        }
        updateSubmitEnabled()
    }

    private fun updateUserSettings(onComplete: () -> Unit) {
        viewModelScope.launch {
            // Passes true and the opt-in flag, where null counts as false; Loading results are
            // ignored, so onComplete runs once per terminal result.
            updateUserSettingsUseCase.execute(this, true, marketingOptIn.value == true) { resource ->
                if (resource is Resource.ResourceSuccess<*>) {
                    onComplete()
                } else if (resource is Resource.Failure) {
                    onComplete()
                }
            }
        }
    }
}
