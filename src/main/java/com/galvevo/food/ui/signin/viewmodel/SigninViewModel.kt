/*
 * Drives a sign-in screen. It picks an OTP or a password login from a QA setting, and it turns
 * each Resource state from the login and reset use cases into a loading LiveData update and a call
 * to the caller's callback. When onUserLoggedIn is called with a user, it runs the post-login
 * setup on the singleton repositories. The location helpers turn a device location into an address
 * through getFendeLiaUseCase, and store lookups read the session's current address. The email
 * field must be set before login, because both login paths read it instead of taking it as an
 * argument.
 */
package com.galvevo.food.ui.signin.viewmodel

import address.domain.GetFendeLiaUseCase
import app.analytics7.AnalyticsTracker
import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.LoginUserUseCase
import otpusecase.RequestOtpViaSmsUseCase
import auth.ResetPasswordUseCase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.grocery.cart.LorroNoResponseDTO
import com.galvevo.domain.model.order.list.OrderListDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.core.datamodel.dto.cart.restaurant.CartResponseDTO
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto
import com.galvevo.food.core.notification.MrdFirebaseMessagingService
import com.galvevo.food.core.notification.MrdHuaweiMessagingService
import com.galvevo.food.core.repositories.FirestoreRepository
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.GroceryRepository
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import com.galvevo.food.core.repositories.SettingsRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import event.AnalyticsEvent
import io.sentry.Sentry
import io.sentry.protocol.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import locationservice.GetLocationServiceUseCase
import mobileservices.GmsChecker
import app.util2.HmsChecker
import resource.Resource
import addresssession.GetAddressSessionUseCase
import tracking.EventTracker

/**
 * Use cases and Crashlytics are injected, while repositories are reached through their singletons.
 * Each use case that takes a scope is handed viewModelScope.
 */
class SigninViewModel(
    private val getAddressSessionUseCase: GetAddressSessionUseCase,
    private val getFendeLiaUseCase: GetFendeLiaUseCase,
    private val getLocationServiceUseCase: GetLocationServiceUseCase,
    private val loginUserUseCase: LoginUserUseCase,
    private val requestOTPViaSMSUseCase: RequestOtpViaSmsUseCase,
    private val resetPasswordUseCase: ResetPasswordUseCase,
    private val firebaseCrashlytics: FirebaseCrashlytics,
) : ViewModel() {

    private val eventTracker = EventTracker()

    /**
     * Both holders are fetched once, at construction, from two separate calls to
     * getAddressSessionUseCase. fetchStores reads the address's value at call time.
     */
    val currentLocation = getAddressSessionUseCase().currentLocation
    private val currentAddress = getAddressSessionUseCase().currentAddress

    /**
     * Both start at false and are set with postValue from use-case callbacks. If several posts
     * arrive before the main thread runs, observers see only the last one.
     */
    val loginLoading: MutableLiveData<Boolean> = MutableLiveData(false)
    val resetLoading: MutableLiveData<Boolean> = MutableLiveData(false)

    // ======== AUTH ================================================================================
    var email: String = ""

    /**
     * Loading shows progress. Failure clears progress, reports the error and returns it to the
     * caller. Success casts the payload to UserDTO? and hands it on with a null error.
     */
    private fun loginWithPassword(password: String, onResult: (UserDTO?, ErrorResponseDTO?) -> Unit) = loginUserUseCase(viewModelScope, email, password) {
        when(it) {
            is Resource.Loading -> postLoginLoading(isLoading = true)
            is Resource.Failure -> {
                postLoginLoading(isLoading = false)
                handleLoginError(it.data)
                onResult(null, it.data)
            }
            is Resource.ResourceSuccess<*> -> { onResult(it.data as UserDTO?, null) }
        }
    }

    /**
     * Uses the same state mapping as loginWithPassword, but goes through requestOTPViaSMSUseCase,
     * which receives the email and the entered code.
     */
    private fun loginWithOtp(
        otp: String,
        onResult: (UserDTO?, ErrorResponseDTO?) -> Unit,
    ) = requestOTPViaSMSUseCase.execute(viewModelScope, email, otp) {
        when (it) {
            is Resource.Loading -> postLoginLoading(isLoading = true)
            is Resource.Failure -> {
                postLoginLoading(isLoading = false)
                // A null error object passes this test, so a failure with no detail is still
                // reported. Only an error whose isVerificationRequired() is true skips
                // handleLoginError, and the caller still receives that failure.
                if (it.data.error?.isVerificationRequired() != true) {
                    handleLoginError(it.data)
                }

                onResult(null, it.data)
            }

            is Resource.ResourceSuccess<*> -> onResult(it.data as UserDTO?, null)
        }
    }

    /**
     * Picks at most one simple event. An errorCode of "401" gives login_invalid. HTTP 441 gives
     * view_login_error, unless errorCode is VERIFICATION_REQUIRED, which gives none. Anything
     * else, including a null error, gives view_login_error. For example, 441 with
     * VERIFICATION_REQUIRED tracks no simple event but still reaches the two calls below.
     */
    private fun handleLoginError(error: ErrorResponseDTO) {
        if (error.error?.errorCode == "401") {
            AnalyticsTracker.trackSimpleEvent("login_invalid")
        } else if (error.error?.httpResponseCode == 441) {
            // A required verification is not reported as a login error
            if (error.error?.errorCode != "VERIFICATION_REQUIRED") {
                AnalyticsTracker.trackSimpleEvent("view_login_error")
            }
        } else {
            AnalyticsTracker.trackSimpleEvent("view_login_error")
        }

        // These two calls run for every error, whichever branch matched above. So Crashlytics and
        // the error event also see invalid-credential and verification cases.
        firebaseCrashlytics.recordException(Throwable(error.toString()))
        AnalyticsTracker.trackErrorEvent("view_login_error", errorCode = error.error?.errorCode, errorMessage = error.error?.friendlyMessage)

    }


    /**
     * These are no-op callbacks for the reloads in onUserLoggedIn, which ignore both the result
     * and the error.
     */
    private object OrderHistoryCallback : (OrderListDTO?, ErrorResponseDTO?) -> Unit {
        override fun invoke(p1: OrderListDTO?, p2: ErrorResponseDTO?) { }
    }

    private object RestaurantCartCallback : (CartResponseDTO?, ErrorResponseDTO?) -> Unit {
        override fun invoke(p1: CartResponseDTO?, p2: ErrorResponseDTO?) {}
    }

    private object LorroNoCallback : (LorroNoResponseDTO?, ErrorResponseDTO?) -> Unit {
        override fun invoke(p1: LorroNoResponseDTO?, p2: ErrorResponseDTO?) { }
    }

    private object OrderListCallback : (List<*>?, ErrorResponseDTO?) -> Unit {
        override fun invoke(p1: List<*>?, p2: ErrorResponseDTO?) { }
    }

  fun login(password :String , onResult: (UserDTO?, ErrorResponseDTO?) -> Unit){
      // The OTP flow is used unless the QA setting turns it off
      val enableOtp = SettingsRepository.instance.getQaSetting(QASettingDto.QaSettingId.OTP_FLOW_ENABLED)?.toBooleanStrictOrNull() ?: true
      // The setting is parsed with toBooleanStrictOrNull, so only the exact text "false" picks the
      // password path. A missing setting, "true", "FALSE" or any other text gives null and falls
      // back to OTP.
      if(enableOtp) {
          loginWithOtp(password, onResult)
      } else {
          loginWithPassword(password, onResult)
      }
    }

    /**
     * The steps run in this order: identify the user to analytics and to Sentry by id, connect
     * Firestore, notify the application, subscribe to push, reload orders and carts, clear saved
     * grocery items, then reset the landing caches.
     */
    fun onUserLoggedIn(user: UserDTO) {
        AnalyticsTracker.identifyUser(user)
        trackEvent(AnalyticsEvent())
        val sentryUser = User()
        sentryUser.setId(user.id.toString())
        Sentry.setUser(sentryUser)
        FirestoreRepository.instance.connect()
        MrDApp.instance().apply {
            onUserLoggedIn()
            // Google services are checked first. HMS is tried only when they are unavailable, and
            // if neither is available no push subscription is made.
            if (GmsChecker.isAvailable(this)) {
                MrdFirebaseMessagingService.subscribeUser(userId = user.id)
            } else if (HmsChecker.isAvailable(this)) {
                MrdHuaweiMessagingService.getService()
                    .subscribeUser(userId = user.id)
            }
        }
        // Each reload gets a no-op callback, so its outcome or failure never reaches the caller.
        RestaurantOrdersRepository.instance.refreshOrders(
            2,
            true,
            OrderHistoryCallback
        )

        GroceryOrderRepository.getInstance().fetchOrderHistory(0, 2, OrderListCallback)

        RestaurantCartRepository.getInstance().reloadCart(
            RestaurantCartCallback
        )

        LorroNoRepository.instance.reloadCart(true, LorroNoCallback)
        GroceryRepository.instance.getSavedItems().clear()
        // The two cache resets run on the IO dispatcher within viewModelScope. They are cancelled
        // if the ViewModel is cleared first, and they may finish after this method returns.
        viewModelScope.launch(Dispatchers.IO) {
            RestaurantLandingRepository.instance.resetCache()
            ShopsLandingListRepository.instance.resetCache()
        }
    }
    // ======== LOCATION ============================================================================

    fun detectLocation(onResult: (AddressDTO?, ErrorResponseDTO?) -> Unit){
        // Passes requestEnableGps = false and cache = false. The delivered location, which may be
        // null, goes straight to fendeLiaFromLocation along with the same callback.
        getLocationServiceUseCase().requestLocation(requestEnableGps = false, cache = false) {
            fendeLiaFromLocation(it, onResult)
        }
    }

    fun fendeLiaFromLocation(
        location: Location?,
        onResult: (AddressDTO?, ErrorResponseDTO?) -> Unit,
    ) = getFendeLiaUseCase(
        scope = viewModelScope,
        location = location,
        onResult = onResult
    )

    /**
     * Reads currentAddress.value at call time and passes it to getStores as it is, even when null.
     * The stores and the error reach the caller unchanged.
     */
    fun fetchStores(onResult: (stores: ArrayList<*>?, ErrorResponseDTO?) -> Unit) {
        GroceryRepository
            .instance
            .getStores(currentAddress.value) { storesInBoundsDTO, error ->
                onResult(storesInBoundsDTO, error)
            }
    }

    fun isLocationEnabled(): Boolean = getLocationServiceUseCase().isLocationEnabled()

    /**
     * Unlike the login paths, both Failure and success clear resetLoading before calling back.
     * Failures are also sent to Crashlytics as a Throwable built from the error's text.
     */
    fun resetPassword(email: String, onResult: (Any?, ErrorResponseDTO?) -> Unit) = resetPasswordUseCase(viewModelScope, email) {
        when(it) {
            is Resource.Loading -> postResetLoading(isLoading = true)
            is Resource.Failure -> {
                postResetLoading(isLoading = false)
                firebaseCrashlytics.recordException(Throwable(it.data.toString()))
                onResult(null, it.data)
            }
            is Resource.ResourceSuccess<*> -> {
                postResetLoading(isLoading = false)
                onResult(it.data, null)
            }
        }
    }

    // ======== ANALYTICS ============================================================================

    fun trackEvent(event: AnalyticsEvent) {
        eventTracker.track(event)
    }

    // ======== UTILITIES ===========================================================================
    fun postLoginLoading(isLoading: Boolean) {
        // postValue instead of setValue lets use-case callbacks call this from a background
        // thread.
        loginLoading.postValue(isLoading)
    }

    private fun postResetLoading(isLoading: Boolean) {
        resetLoading.postValue(isLoading)
    }
}
