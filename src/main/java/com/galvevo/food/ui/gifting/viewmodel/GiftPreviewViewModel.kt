/*
 * Loads the saved user in the ViewModel's coroutine scope and passes it, possibly null, to the
 * callback.
 */
package com.galvevo.food.ui.gifting.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.GetSavedUserUseCase
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.launch

/**
 * ViewModel for the Gift Preview screen
 */
class GiftPreviewViewModel(
    private val getSavedUserUseCase: GetSavedUserUseCase
) : ViewModel() {

    /**
     * Load the saved user
     */
    fun loadSavedUser(callback: (UserDTO?) -> Unit) {
        // With no dispatcher given, viewModelScope runs this on the main thread; clearing the
        // ViewModel cancels it, and then the callback never runs.
        viewModelScope.launch {
            val user = getSavedUserUseCase()
            callback(user)
        }
    }
}
