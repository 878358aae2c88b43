/*
 * Sends a smart shopper number update and reads the saved user's first number back, exposing
 * progress and the number as LiveData for a view. updateSmartShopper wraps the number in a
 * one-element list for the use case, whose result callback moves through Loading, Success or
 * Failure. progressVisibility is shown while loading and hidden on either outcome, and onResult
 * gets either the user or the error. fetchSmartShopperNumber reads the saved user on the IO
 * dispatcher and switches to Main before writing smartShopperNumber and isSmartShopperActive.
 */
package com.galvevo.food.presentation.viewModels

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.GetSavedUserUseCase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.user.SmartShopperDTO
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resource.Resource
import uf.UpdateSmartShopperUseCase

class SmartShopperViewModel(
    private val updateSmartShopperUseCase: UpdateSmartShopperUseCase,
    private val getSavedUserUseCase: GetSavedUserUseCase
) : ViewModel() {

    /**
     * Starts hidden and becomes VISIBLE only while an update is loading.
     */
    val progressVisibility: MutableLiveData<Int> = MutableLiveData(View.GONE)
    /**
     * Set to true only after fetchSmartShopperNumber finds at least one saved number; nothing here
     * sets it back to false.
     */
    var isSmartShopperActive = false
    val smartShopperNumber: MutableLiveData<String> = MutableLiveData("")

    fun updateSmartShopper(
        number: String,
        onResult: (user: UserDTO?, errorResponseDTO: ErrorResponseDTO?) -> Unit
    ): Job {
        return updateSmartShopperUseCase.execute(
            viewModelScope,
            listOf(SmartShopperDTO(number))
        ) { result ->
            when (result) {
                is Resource.Loading -> {
                    progressVisibility.value = View.VISIBLE
                }

                is Resource.ResourceSuccess -> {
                    progressVisibility.value = View.GONE
                    // The success payload is cast to UserDTO, so a payload of another type would
                    // throw ClassCastException here.
                    val data = result.data as UserDTO
                    onResult(data, null)
                }

                is Resource.Failure -> {
                    progressVisibility.value = View.GONE
                    val errorData = result.data as ErrorResponseDTO
                    onResult(null, errorData)
                    // The error's string form is wrapped in a Throwable so Crashlytics can record
                    // it, after the caller has been notified.
                    FirebaseCrashlytics.getInstance().recordException(Throwable(errorData.toString()))
                }

            }
        }
    }

    fun fetchSmartShopperNumber(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            // With no saved user, a null number list or an empty list, the coroutine stops without
            // changing anything, so smartShopperNumber keeps its previous value, "" at first.
            val saveUserResult = getSavedUserUseCase.execute() ?: return@launch
            val smartShopperNumbers = saveUserResult.smartShopperNumbers ?: return@launch
            if (smartShopperNumbers.isEmpty())
                return@launch
            // LiveData values are set on the main thread
            withContext(Dispatchers.Main) {
                // Only the first entry is used, so a list [A, B] shows A.
                smartShopperNumber.value = smartShopperNumbers[0].smartshopperNumber
                isSmartShopperActive = true
            }
        }
    }

}
