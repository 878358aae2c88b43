/*
 * Settings view model that wraps four user-session use cases. Reads run in viewModelScope and hand
 * their results back through callbacks on the main thread. Writes pass viewModelScope to the use
 * case itself instead of launching a coroutine here.
 */
package com.galvevo.food.presentation.user

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvevo.domain.model.user.PrivacyDTO
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.domain.session.GetSavedUserUseCase
import app.domain.session.IsSignedInUseCase
import usecase.UpdateUserPrivacySettingsUseCase
import usecase.UpdateUserUseCase

class SettingsViewModel(
    private val updateUserPrivacySettingsUseCase: UpdateUserPrivacySettingsUseCase,
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val updateUserUseCase: UpdateUserUseCase,
    private val isSignedInUseCase: IsSignedInUseCase
) : ViewModel() {
    fun fetchSavedUser(callback: (UserDTO) -> Unit) {
        viewModelScope.launch {
            val savedUser = getSavedUserUseCase()
            withContext(Dispatchers.Main) {
                callback(savedUser)
            }
        }
    }

    fun checkSignedIn(callback: (Boolean) -> Unit) =
        viewModelScope.launch(Dispatchers.IO) {
            val isSignedIn = isSignedInUseCase()
            withContext(Dispatchers.Main) {
                callback(isSignedIn)
            }
        }

    fun updatePrivacySettings(privacyDTO: PrivacyDTO) {
        updateUserPrivacySettingsUseCase(viewModelScope, privacyDTO)
    }

    fun updateUser(userDTO: UserDTO) {
        // The empty lambda discards whatever the use case reports back.
        updateUserUseCase(viewModelScope, userDTO) { }
    }
}
