/*
 * Runs the login screen: login sends the stored email and a password either to an OTP request or
 * straight to a password login, chosen by a QA setting. Each use case reports FetchState values
 * through a callback. The view model turns these into loading or progress flags and a call to the
 * caller's onResult. setEmail must be called before login, because both login paths read the
 * stored field rather than taking an email argument. Once the caller has a user, onLoginSuccess
 * identifies the user, subscribes to push messages, and starts order, cart and cache refreshes.
 */
package app.login

import address.domain.FendeLiaUseCase
import address.domain.GetSessionFlow
import address.domain.SessionAddressFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.LoginUseCase
import app.domain.session.OtpRequestUseCase
import app.domain.session.PasswordResetUseCase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto
import com.galvevo.food.core.notification.MrdFirebaseMessagingService
import com.galvevo.food.core.notification.MrdHuaweiMessagingService
import com.galvevo.food.core.repositories.FirestoreRepository
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.GroceryRepository
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.SettingsRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import event.AnalyticsEvent
import app.fetch.FetchState
import io.sentry.Sentry
import io.sentry.protocol.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.order.flow.RestaurantPribeTraUseCase
import app.relay.EventRelay
import app.util2.isGooglePlayServicesAvailable
import app.util2.isHuaweiServicesAvailable
import user.sync.UserSync
import app.analytics7.AnalyticsTracker
import kotlin.text.toBooleanStrictOrNull

class LoginViewModel internal constructor(
        private val getAddressSessionUseCase: SessionAddressFactory,
        private val streamSelectedAddressUseCase: GetSessionFlow,
        private val fendeLiaUseCase: FendeLiaUseCase,
        private val loginUserUseCase: LoginUseCase,
        private val requestOTPViaSMSUseCase: OtpRequestUseCase,
        private val resetPasswordUseCase: PasswordResetUseCase,
        private val firebaseCrashlytics: FirebaseCrashlytics,
        private val refreshRestaurantOrdersUseCase: RestaurantPribeTraUseCase,
        private val connectFirestoreUseCase: UserSync
): ViewModel() {

    private val eventBus = EventRelay()
    /**
     * Built once when the view model is created, from a new address session; getSelectedAddress2
     * hands out this same flow every time.
     */
    private val selectedAddressFlow: Flow<AddressDTO?> = getAddressSessionUseCase.createSession().selectedAddress

    // Loading state
    private val loadingLiveData = MutableLiveData(false)
    /**
     * progressLiveData is driven only by resetPassword, while loadingLiveData is driven by the two
     * login paths and by setLoading.
     */
    private val progressLiveData = MutableLiveData(false)

    /**
     * Starts empty, so login sends an empty email unless setEmail was called first.
     */
    private var email = String()

    // Reset password
    fun resetPassword(email: String, onResult: (Any?, ErrorResponseDTO?) -> Unit) = resetPasswordUseCase.resetPassword(viewModelScope, email) { resource ->
        when (resource) {
            // Complete changes nothing; the progress flag is cleared only on Fetched or Error.
            FetchState.Complete -> {}
            is FetchState.Loading -> {
                setProgressVisible(true)
            }
            is FetchState.Fetched -> {
                setProgressVisible(false)
                onResult(resource.result, null)
            }
            is FetchState.Error -> {
                setProgressVisible(false)
                // The error is cast to ErrorResponseDTO so that it can be recorded and passed to
                // onResult.
                val errorDto = resource.error as ErrorResponseDTO
                firebaseCrashlytics.recordException(Throwable(errorDto.toString()))
                onResult(null, errorDto)
            }
        }
    }

    private fun setProgressVisible(show: Boolean) {
        // postValue lets use case callbacks update the flag from any thread; if several values are
        // posted before the main thread runs, only the last one is delivered.
        progressLiveData.postValue(show)
    }

    // Loading state
    fun setLoading(show: Boolean) {
        loadingLiveData.postValue(show)
    }

    // Email
    fun setEmail(email: String) {
        this.email = email
    }

    // Auto address
    fun requestFendeLia(onResult: (AddressDTO?) -> Unit) = fendeLiaUseCase.launchAddressFlow(viewModelScope) { resource ->
        when (resource) {
            is FetchState.Fetched -> {
                // The caller gets null both when the result is null and when the lookup fails, so
                // the two cases look the same to it.
                onResult(resource.result as AddressDTO?)
            }
            is FetchState.Error -> {
                onResult(null)
            }
            else -> {}
        }
    }

    fun getSelectedAddress2(): Flow<AddressDTO?> {
        return selectedAddressFlow
    }

    fun getEmail(): String {
        return email
    }

    fun getProgressLiveData(): MutableLiveData<Boolean> {
        return progressLiveData
    }

    fun getLoadingLiveData(): MutableLiveData<Boolean> {
        return loadingLiveData
    }

    fun loadGroceryStores(onResult: (ArrayList<*>?, ErrorResponseDTO?) -> Unit): Job = viewModelScope.launch {
        // first() suspends until the address flow emits, then takes only that first value, which
        // may be null, and passes it to the store lookup.
        GroceryRepository.instance.getStores(getSelectedAddress2().first()) { groceries, errorResponseDTO ->
            onResult.invoke(groceries, errorResponseDTO)
        }
    }

    fun sendEvent(event: AnalyticsEvent) {
        eventBus.dispatch(event)
    }

    // Login
    fun login(password: String, onResult: (UserDTO?, ErrorResponseDTO?) -> Unit) {
        // toBooleanStrictOrNull accepts only exactly "true" or "false". So "false" selects
        // password login, while "TRUE", any other text or a missing setting becomes null and falls
        // back to OTP.
        val isOtpEnabled = SettingsRepository.instance.getQaSetting(QASettingDto.QaSettingId.OTP_FLOW_ENABLED)?.toBooleanStrictOrNull() ?: true
        if (isOtpEnabled) {
            requestOtp(password, onResult)
        } else {
            loginWithPassword(password, onResult)
        }
    }

    private fun loginWithPassword(password: String, onResult: (UserDTO?, ErrorResponseDTO?) -> Unit): Job = loginUserUseCase.login(viewModelScope, email, password) { state ->
        when (state) {
            FetchState.Complete -> {}
            is FetchState.Loading -> {
                setLoading(true)
            }

            is FetchState.Fetched -> {
                // The loading flag stays on after success; only the Error branch clears it here.
                val body = state.result as UserDTO?
                onResult(body, null)
            }

            is FetchState.Error -> {
                setLoading(false)
                val errorDto = state.error as ErrorResponseDTO
                handleLoginError(errorDto)
                onResult(null, errorDto)
            }
        }
    }

    private fun requestOtp(password: String, onResult: (UserDTO?, ErrorResponseDTO?) -> Unit): Job = requestOTPViaSMSUseCase.requestOtp(viewModelScope, email, password) { state ->
        when (state) {
            FetchState.Complete -> {}
            is FetchState.Loading -> {
                setLoading(true)
            }

            is FetchState.Fetched -> {
                val body = state.result as UserDTO?
                onResult(body, null)
            }

            is FetchState.Error -> {
                setLoading(false)
                val errorDto = state.error as ErrorResponseDTO
                // Verification-required errors skip handleLoginError. A null inner error makes
                // this expression null, so it goes to the else branch and is still handled.
                when (errorDto.error?.isVerificationRequired()) {
                    true -> {}
                    else -> handleLoginError(errorDto)
                }
                onResult(null, errorDto)
            }
        }
    }

    fun onLoginSuccess(user: UserDTO) {
        AnalyticsTracker.identifyUser(user)
        // Dispatches an empty AnalyticsEvent through this view model's own EventRelay.
        sendEvent(AnalyticsEvent())

        User().apply {
            id = user.id.toString()
            // Tags later Sentry reports with the user's id as a string.
            Sentry.setUser(this)
        }

        FirestoreRepository.instance.connect()

        MrDApp.getInstance().syncPushToken()
        // Google Play services are checked first, and Huawei only when Play services are absent.
        // If neither is available, no subscription happens, although syncPushToken has already
        // run.
        if (isGooglePlayServicesAvailable(MrDApp.getInstance())) {
            MrdFirebaseMessagingService.subscribeUser(user.id)
        } else if (MrDApp.getInstance().isHuaweiServicesAvailable) {
            MrdHuaweiMessagingService.instance.subscribeUser(user.id)
        }

        // This call and the three repository calls after it pass empty callbacks, so their results
        // and errors are ignored here.
        refreshRestaurantOrdersUseCase.observeUserOrders(
            this.viewModelScope,
            2
        ) { }

        GroceryOrderRepository.getInstance().fetchOrderHistory(0, 2) { _, _ -> }

        RestaurantCartRepository.getInstance().reloadCart { _, _ -> }

        LorroNoRepository.instance.reloadCart(true) { _, _ -> }

        // Empties the saved grocery items held by the repository for the user who just logged in.
        GroceryRepository.instance.getSavedItems().clear()
        connectFirestoreUseCase.launchSync(viewModelScope)
        // The cache resets run on the IO dispatcher inside viewModelScope, so they are cancelled
        // if the view model is cleared first.
        viewModelScope.launch(Dispatchers.IO) {
            RestaurantLandingRepository.instance.resetCache()
            ShopsLandingListRepository.instance.resetCache()
        }
    }

    // Tracks the failed login, except for verification-required errors, and always records the error
    private fun handleLoginError(error: ErrorResponseDTO) {
        // errorCode is compared as the string "401", not as a number.
        if (error.error?.errorCode == "401") {
            AnalyticsTracker.trackSimpleEvent("login_invalid")
        } else if (isOTPRequiredError(error)) {
            // no event for verification-required errors
        } else {
            AnalyticsTracker.trackSimpleEvent("view_login_error")
        }
        // The recording and error tracking below run for every error, including
        // verification-required ones.
        firebaseCrashlytics.recordException(Throwable(error.toString()))
        AnalyticsTracker.trackErrorEvent("view_login_error", error.error?.errorCode, error.error?.friendlyMessage)
    }

    /**
     * Both conditions must hold. For example, HTTP 441 with any errorCode other than
     * "VERIFICATION_REQUIRED" is tracked as a generic login error.
     */
    private fun isOTPRequiredError(error: ErrorResponseDTO?) = error?.error?.httpResponseCode == 441 && error.error?.errorCode == "VERIFICATION_REQUIRED"
}
