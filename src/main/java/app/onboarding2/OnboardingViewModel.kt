/*
 * Backs the onboarding screen: it validates typed email text into emailValid, exposes the
 * session's selected address stream as LiveData, reads the onboarded flag from preferences and
 * submits an email for server validation. submitEmail first clears the session's skippedSignIn
 * flag. The validation use case then reports FetchState events through onEmailResult, which
 * toggles loading and hands the typed DTO or the error to the caller's callback. skipSignIn is
 * only a UI signal; persistSkipSignIn is what writes the choice into the session.
 */
package app.onboarding2

import address.domain.GetSessionFlow
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.domain.session.EmailValidationUseCase
import app.domain.session.GetUserSessionUseCase
import app.fetch.FetchState
import app.model2.Validators
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.user.ValidateEmailResponseDTO

class OnboardingViewModel(
    private val streamSelectedAddressUseCase: GetSessionFlow,
    private val validateEmailUseCase: EmailValidationUseCase,
    private val getUserSessionUseCase: GetUserSessionUseCase,
    private val preferences: SharedPreferences,
) : ViewModel() {

    private val loading = MutableLiveData(false)
    val emailValid = MutableLiveData(false)
    val skipSignIn = MutableLiveData(false)

    /**
     * The flow is collected only while this LiveData has active observers.
     */
    val selectedAddress = streamSelectedAddressUseCase.sessionFlow().asLiveData()

    val loadingState: MutableLiveData<Boolean>
        get() = loading

    fun isOnboarded(): Boolean {
        return preferences.getBoolean("onboarded", false)
    }

    /**
     * Only the whole text is checked and the position arguments are unused, so every change
     * revalidates the full string; postValue lets this run off the main thread.
     */
    fun onEmailChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val isValid = !Validators.isInvalidEmail(s.toString())
        emailValid.postValue(isValid)
    }

    fun persistSkipSignIn(skip: Boolean) {
        getUserSessionUseCase.getSession().skippedSignIn = skip
    }

    fun setSkipSignIn(skip: Boolean) {
        skipSignIn.postValue(skip)
    }

    fun submitEmail(email: String, onResult: (ValidateEmailResponseDTO?, ErrorResponseDTO?) -> Unit) {
        persistSkipSignIn(false)
        val scope = viewModelScope
        validateEmailUseCase.validateEmail(scope, email) { event ->
            onEmailResult(onResult, event)
        }
    }

    private fun onEmailResult(onResult: (ValidateEmailResponseDTO?, ErrorResponseDTO?) -> Unit, event: FetchState) {
        when (event) {
            is FetchState.Loading -> loading.postValue(true)

            is FetchState.Fetched -> {
                loading.postValue(false)
                // Loading is cleared before the callback runs, and a Fetched result must hold a
                // ValidateEmailResponseDTO or this cast throws ClassCastException.
                onResult(event.result as ValidateEmailResponseDTO, null)
            }

            is FetchState.Error -> {
                loading.postValue(false)
                onResult(null, event.error as ErrorResponseDTO?)
            }

            else -> {}
        }
    }
}
