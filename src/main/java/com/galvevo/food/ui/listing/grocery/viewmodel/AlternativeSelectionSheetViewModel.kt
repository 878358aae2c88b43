/*
 * Keeps the sheet's state in a StateFlow of SheetState that starts with loading on, and also
 * exposes it as LiveData mapped through hasAddress(). setLoading writes the loading flag through
 * withLoading, and each call cancels the previous one so the latest call wins.
 */
package com.galvevo.food.ui.listing.grocery.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.domain.session.GetSavedUserUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import sheet.SheetState
import addresssession.GetAddressSessionUseCase

@StabilityInferred(parameters = 0)
class AlternativeSelectionSheetViewModel(
    getAddressSessionUseCase: GetAddressSessionUseCase,
    private val getSavedUserUseCase: GetSavedUserUseCase
) : ViewModel() {

    //current address session
    val currentAddress = getAddressSessionUseCase.execute().currentAddress

    private val _sheetState = MutableStateFlow(
        SheetState(isLoadingData = true)
    )
    val sheetState = _sheetState.asStateFlow()
    /**
     * Maps every emitted state to hasAddress(), and collects only while observed.
     */
    val sheetStateLive: LiveData<Boolean> = sheetState.asLiveData().map {
        it.hasAddress()
    }

    /**
     * The callback runs in viewModelScope, so it is skipped if the view model is cleared first.
     */
    fun loadSavedUser(callback: (Any?) -> Unit) {
        viewModelScope.launch {
            callback(getSavedUserUseCase.execute())
        }
    }

    /**
     * Cancelling this drops a pending delayed "off", e.g. setLoading(false) then setLoading(true)
     * within 300 ms leaves loading on.
     */
    private var loadingJob: Job? = null

    // Switching loading off is delayed briefly so the indicator does not flicker.
    fun setLoading(isLoading: Boolean) = viewModelScope.launch {
        if (!isLoading) {
            delay(300)
        }
        _sheetState.value = _sheetState.value.withLoading(isLoading)
    }.also { loadingJob?.cancel(); loadingJob = it }
}
