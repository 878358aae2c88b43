/*
 * ViewModel for the address-edit screen. saveAddress loads the saved user on the IO dispatcher
 * and, on the main thread, points the session's current address at the user's saved entry of the
 * same type. It then hands the user to the update use case. Once the response is no longer
 * Loading, it requests a fresh device location for getFendeLiaUseCase and reports success or
 * failure to the caller. checkSignedIn, replaceSavedAddress and logout each run on their own.
 */
package com.galvevo.food.ui.address_management.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.GetSavedUserUseCase
import app.domain.session.IsSignedInUseCase
import app.domain.session.LogoutUseCase
import usecase.UpdateUserUseCase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.address.AddressDTO
import com.galvevo.domain.model.user.UserDTO
import address.domain.SaveUserAddress
import locationservice.GetLocationServiceUseCase
import address.domain.GetFendeLiaUseCase
import session.SessionManager
import addresssession.GetAddressSessionUseCase
import resource.Resource
import eventbus.GlobalEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditAddressViewModel(
    private val getLocationServiceUseCase: GetLocationServiceUseCase,
    private val getFendeLiaUseCase: GetFendeLiaUseCase,
    private val getAddressSessionUseCase: GetAddressSessionUseCase,
    private val updateUserUseCase: UpdateUserUseCase,
    private val replaceSavedAddressUseCase: SaveUserAddress,
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val logoutUseCase: LogoutUseCase
) : ViewModel() {

    /**
     * Reads the sign-in state on IO, then switches to Main, so the callback always runs on the
     * main thread.
     */
    fun checkSignedIn(callback: (Boolean) -> Unit): Job = this.viewModelScope.launch(Dispatchers.IO) {
        val isSignedIn = isSignedInUseCase.invoke()
        withContext(Dispatchers.Main) {
            callback(isSignedIn)
        }
    }
    /**
     * Fire-and-forget: no result reaches the caller, and the work is cancelled with
     * viewModelScope.
     */
    fun replaceSavedAddress(addressType: String, address: AddressDTO) {
        viewModelScope.launch { replaceSavedAddressUseCase.saveUserAddress(addressType, address) }
    }


    fun saveAddress(onResult: (Boolean, ErrorResponseDTO?) -> Unit): Job =
        this.viewModelScope.launch(Dispatchers.IO) {
            val user = getSavedUserUseCase.invoke()
            // With no saved user the job simply ends, and onResult is never called.
            if (user != null) {
                // withContext suspends until the session address is realigned, so the update
                // always starts after that change.
                withContext(Dispatchers.Main) {
                    selectMatchingSavedAddress(user)
                }

                updateUserUseCase.invoke(
                    this@EditAddressViewModel.viewModelScope,
                    user
                ) { response ->

                    if (response !is Resource.Loading)
                        // Both success and failure trigger a new location request; only Loading is
                        // skipped.
                        requestCurrentLocation()

                    // Responses that are neither success nor failure, including Loading, produce
                    // no onResult call.
                    if (response is Resource.ResourceSuccess<*>)
                        onResult(true,null)
                    else if (response is Resource.Failure){
                        onResult(false,response.error)
                        // The error is recorded only as its text, wrapped in a new Throwable.
                        FirebaseCrashlytics.getInstance()
                            .recordException(Throwable(response.error.toString()))
                    }
                }


            }
        }

    private fun requestCurrentLocation(){
        // No GPS prompt and no cached fix; the result of getFendeLiaUseCase is ignored.
        getLocationServiceUseCase.invoke().requestLocation(
            requestEnableGps = false,
            cache = false,
            callback = { location ->
                getFendeLiaUseCase.invoke(
                    viewModelScope,
                    location
                ) { _,_ ->  }
            }
        )
    }

    private fun selectMatchingSavedAddress(user: UserDTO){
        // Each missing step returns early and leaves the session unchanged. For example, a current
        // address of type T is replaced by the first saved address of type T.
        val selected = getAddressSessionUseCase().currentAddress.value?: return
        val addressType = selected.addressType?: return
        val matched = user.savedAddresses?.find {
            addressType == it.addressType
        }?: return
        getAddressSessionUseCase().currentAddress.value = matched
    }

    fun logout(): Job = viewModelScope.launch {
        // The session logout is posted first, then the use-case logout, both through the event
        // bus.
        GlobalEventBus.postSuspend { SessionManager.logout() }
        GlobalEventBus.post { logoutUseCase.logout(viewModelScope) {} }
    }
}
