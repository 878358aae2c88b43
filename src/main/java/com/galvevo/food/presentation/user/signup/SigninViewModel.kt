/*
 * Drives a sign-in screen: it logs a user in by email and password, sends password resets, and
 * turns the device location into an address. login passes credentials to the login use case and
 * reacts to each Loading, Success or Error state it reports. On success it identifies the user to
 * analytics, Sentry and Firestore, registers for push messages, starts order and cart reloads, and
 * clears local caches before calling back. The loading and resetPasswordLoading flags are posted
 * from these callbacks. The email field must be set before login is called, because login reads
 * the field instead of taking the email as an argument.
 */
package com.galvevo.food.presentation.user.signup

import addresssession.GetAddressSessionUseCase
import app.analytics7.AnalyticsTracker
import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.LoginUserUseCase
import auth.ResetPasswordUseCase
import address.domain.GetFendeLiaUseCase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.MrDApp
import com.galvevo.food.core.notification.MrdFirebaseMessagingService
import com.galvevo.food.core.notification.MrdHuaweiMessagingService
import com.galvevo.food.core.repositories.FirestoreRepository
import com.galvevo.food.core.repositories.LorroNoRepository
import com.galvevo.food.core.repositories.GroceryOrderRepository
import com.galvevo.food.core.repositories.GroceryRepository
import com.galvevo.food.core.repositories.RestaurantCartRepository
import com.galvevo.food.core.repositories.RestaurantLandingRepository
import com.galvevo.food.core.repositories.RestaurantOrdersRepository
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import io.sentry.Sentry
import io.sentry.protocol.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import locationservice.GetLocationServiceUseCase
import mobileservices.GoogleServices
import mobileservices.HuaweiServices
import resource.Resource

class SigninViewModel(
    private val getAddressSessionUseCase: GetAddressSessionUseCase,
    private val getFendeLiaUseCase: GetFendeLiaUseCase,
    private val getLocationServiceUseCase: GetLocationServiceUseCase,
    private val loginUserUseCase: LoginUserUseCase,
    private val resetPasswordUseCase: ResetPasswordUseCase,
    private val firebaseCrashlytics: FirebaseCrashlytics,
) : ViewModel() {

    /**
     * Both values are read from the address session once, when the ViewModel is built; fetchStores
     * later reads currentAddress.value.
     */
    val currentLocation = getAddressSessionUseCase.getSession().currentLocation
    private val currentAddress = getAddressSessionUseCase.getSession().currentAddress
    /**
     * postValue lets callbacks on any thread update the flag, but delivery to observers is
     * deferred to the main thread, and rapid posts can collapse into the last value.
     */
    val loading: MutableLiveData<Boolean> = MutableLiveData(false)
    val resetPasswordLoading: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Only login reads this field; resetPassword uses its own email parameter.
     */
    var email: String = ""

    /**
     * The "401" string check only picks which simple event is sent; every error is then recorded
     * to Crashlytics and sent as an error event with its code and friendly message.
     */
    private fun handleLoginError(error: ErrorResponseDTO) {
        if (error.error.errorCode == "401") {
            AnalyticsTracker.trackSimpleEvent("login_invalid")
        } else {
            AnalyticsTracker.trackSimpleEvent("view_login_error")
        }

        // Wrapping the error's string form in a Throwable lets Crashlytics record it as a
        // non-fatal exception.
        firebaseCrashlytics.recordException(Throwable(error.toString()))

        AnalyticsTracker.trackErrorEvent(
            "view_login_error",
            error.error.errorCode,
            error.error.friendlyMessage
        )
    }

    /**
     * Returns the use case's Job so the caller can cancel the request; onResult is called only on
     * Success or Error, never on Loading.
     */
    fun login(password: String, onResult: (UserDTO?, ErrorResponseDTO?) -> Unit): Job {
        return loginUserUseCase.login(viewModelScope, email, password) {
            when (it) {
                is Resource.Loading -> postLoading(true)

                is Resource.Success -> {
                    // The cast expects Success to carry a UserDTO and throws ClassCastException
                    // for any other payload.
                    val user = it.data as UserDTO
                    AnalyticsTracker.identifyUser(user)
                    AnalyticsTracker.trackLogin()

                    // Sentry receives only the user id, as a string.
                    val sentryUser = User().apply { id = user.id.toString() }
                    Sentry.setUser(sentryUser)
                    FirestoreRepository.getInstance().connect()

                    MrDApp.getInstance().onUserLoggedIn()

                    // Register for push messages with whichever mobile services are available
                    if (GoogleServices.isAvailable(MrDApp.getInstance())) {
                        MrdFirebaseMessagingService.registerToken(user.id)
                    } else if (HuaweiServices.isAvailable(MrDApp.getInstance())) {
                        MrdHuaweiMessagingService.getInstance().subscribe(user.id)
                    }

                    // Starts these reloads and ignores their results; the callbacks are empty.
                    RestaurantOrdersRepository.getInstance()
                        .refreshOrders(2, true) { _, _ ->

                        }

                    GroceryOrderRepository.getInstance()
                        .fetchOrderHistory(0, 50) { orders, error ->

                        }

                    RestaurantCartRepository.getInstance().reloadCart() { restaurantCartDTO ->

                    }

                    LorroNoRepository.getInstance().reloadCart { cartDTO, error ->

                    }

                    // Clears the saved grocery items held by the shared GroceryRepository
                    // instance.
                    GroceryRepository.getInstance().savedItems.clear()

                    // Clear the landing page caches.
                    viewModelScope.launch(Dispatchers.IO) {
                        // Runs on the IO dispatcher, off the main thread, and is cancelled with
                        // viewModelScope if the ViewModel is cleared.
                        RestaurantLandingRepository.getInstance().resetCache()
                        ShopsLandingListRepository.getInstance().resetCache()
                    }

                    // Called right after the reloads and cache resets are started, without waiting
                    // for any of them to finish.
                    onResult(user, null)
                }

                is Resource.Error -> {
                    // On failure the loading flag is cleared before the error is logged and passed
                    // back.
                    postLoading(false)
                    val error = it.data as ErrorResponseDTO
                    handleLoginError(error)
                    onResult(null, error)
                }
            }
        }
    }

    /**
     * Public, so that the screen and fetchStores can also clear the flag.
     */
    fun postLoading(set: Boolean) {
        loading.postValue(set)
    }

    private fun postResetPasswordLoading(set: Boolean) {
        resetPasswordLoading.postValue(set)
    }

    /**
     * Passes the Location from the request, which may be null, straight to fetchFendeLia, so
     * onResult gets the same address and error pair.
     */
    fun detectLocation(onResult: (AddressDTO?, ErrorResponseDTO?) -> Unit) {
        getLocationServiceUseCase().requestLocation(false, false) {
            fetchFendeLia(it, onResult)
        }
    }

    fun isLocationEnabled(): Boolean {
        return getLocationServiceUseCase().isLocationEnabled()
    }

    fun fetchFendeLia(
        location: Location?,
        onResult: (AddressDTO?, ErrorResponseDTO?) -> Unit
    ): Job {
        // The address and error from the use case are passed to onResult unchanged.
        return getFendeLiaUseCase(viewModelScope, location) { address, error ->
            onResult(address, error)
        }
    }

    /**
     * Only this flow drives resetPasswordLoading: true on Loading, and false on Success or Error.
     */
    fun resetPassword(email: String, onResult: (Any?, ErrorResponseDTO?) -> Unit): Job {
        return resetPasswordUseCase.resetPassword(this@SigninViewModel.viewModelScope, email) {
            when (it) {
                is Resource.Loading -> {
                    postResetPasswordLoading(true)
                }

                is Resource.Success -> {
                    postResetPasswordLoading(false)
                    onResult(it.data, null)
                }

                is Resource.Error -> {
                    postResetPasswordLoading(false)
                    // The same cast rule applies here: an Error must carry an ErrorResponseDTO.
                    val error = it.data as ErrorResponseDTO
                    firebaseCrashlytics.recordException(Throwable(error.toString()))
                    onResult(null, error)
                }
            }
        }
    }

    /**
     * This error type comes from core.datamodel.dto, not from the domain ErrorResponseDTO used by
     * the other callbacks. currentAddress.value can be null when no address is set, and the
     * loading flag is cleared before the result is passed on.
     */
    fun fetchStores(onResult: (ArrayList<*>?, com.galvevo.food.core.datamodel.dto.ErrorResponseDTO?) -> Unit) {
        GroceryRepository.getInstance().getStores(currentAddress.value) { stores, error ->
            postLoading(false)
            onResult(stores, error)
        }
    }
}
