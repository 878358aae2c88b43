/*
 * Loads the saved user for the select-friends screen and hands it, possibly null, to a callback.
 * It returns the Job so the caller can track the load or cancel it.
 */
package com.galvevo.food.ui.friends.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.domain.session.GetSavedUserUseCase

import com.galvevo.domain.model.user.UserDTO

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@StabilityInferred(parameters = 0)
class SelectFriendsViewModel(private val getSavedUserUseCase: GetSavedUserUseCase) : ViewModel() {
    // Loads the saved user off the main thread and delivers it on the main thread
    fun fetchSavedUser(callback: (UserDTO?) -> Unit): Job {
        // Because the launch is in viewModelScope, clearing the ViewModel cancels it. The callback
        // is then skipped, even if the use case has already finished.
        return viewModelScope.launch(Dispatchers.Default) {
            val savedUser = getSavedUserUseCase.invoke()
            withContext(Dispatchers.Main) {
                callback(savedUser)
            }
        }
    }


}
