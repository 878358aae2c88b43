package com.galvevo.food.ui.gifting.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.GetSavedUserUseCase
import app.domain.session.IsSignedInUseCase
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both methods return the launched Job, so a caller may cancel it before the callback fires.
 */
class GiftRequestViewModel(
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val isSignedInUseCase: IsSignedInUseCase
) : ViewModel() {

    /**
     * Load the saved user; the callback runs on the main thread
     */
    fun loadSavedUser(callback: (user: UserDTO?) -> Unit) =
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher, off the main thread.
            val user = getSavedUserUseCase()
            // Never invoked if the ViewModel is cleared first, because viewModelScope cancels the
            // job.
            withContext(Dispatchers.Main) { callback(user) }
        }

    /**
     * Check if user is currently signed in; the callback runs on the main thread
     */
    fun checkSignedIn(callback: (signedIn: Boolean) -> Unit) =
        viewModelScope.launch(Dispatchers.IO) {
            val isSignedIn = isSignedInUseCase()
            withContext(Dispatchers.Main) { callback(isSignedIn) }
        }
}
