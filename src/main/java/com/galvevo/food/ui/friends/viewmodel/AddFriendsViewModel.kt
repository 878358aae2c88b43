/*
 * Loads the saved user for the add-friends screen and hands it to a callback. The user may be
 * null.
 */
package com.galvevo.food.ui.friends.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.domain.session.GetSavedUserUseCase

import com.galvevo.domain.model.user.UserDTO

import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class AddFriendsViewModel(private val getSavedUserUseCase: GetSavedUserUseCase) : ViewModel() {
    fun fetchSavedUser(callback: (UserDTO?) -> Unit) {
        // The default dispatcher of viewModelScope is the main thread, so the callback runs there.
        // Clearing the ViewModel cancels this launch before the callback fires.
        viewModelScope.launch {
            val savedUser = getSavedUserUseCase.invoke()
            callback(savedUser)
        }
    }


}
