/*
 * Exposes the current address session as LiveData and checks sign-in state on the IO dispatcher,
 * reporting the result through a main-thread callback.
 */
package com.galvevo.food.ui.splash.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.domain.session.IsSignedInUseCase
import addresssession.GetAddressSessionUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashViewModel(
    getAddressSessionUseCase: GetAddressSessionUseCase,
    private val isSignedInUseCase: IsSignedInUseCase
) : ViewModel() {

    /**
     * Collected from the address flow only while the LiveData has active observers.
     */
    val currentAddress = getAddressSessionUseCase().getCurrentAddress().asLiveData()
    val isLoading = MutableLiveData(true)

    /**
     * The returned Job lets callers cancel the check; clearing the ViewModel cancels
     * viewModelScope, so onResult may then not be called.
     */
    fun checkSignedIn(onResult: (Boolean) -> Unit): Job =
        viewModelScope.launch(Dispatchers.IO) {
            val isSignedIn = isSignedInUseCase()
            // The callback is delivered on the main thread.
            withContext(Dispatchers.Main) { onResult(isSignedIn) }
        }
}
