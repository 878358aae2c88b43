package com.galvevo.food.ui.gifting.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.IsSignedInUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel for the Invite Acceptance screen
 */
class InviteAcceptanceViewModel(
    private val isSignedInUseCase: IsSignedInUseCase
) : ViewModel() {

    /**
     * Check if user is signed in; the callback runs on the main thread
     */
    fun checkSignedIn(callback: (Boolean) -> Unit) =
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher so the use case stays off the main thread.
            val isSignedIn = isSignedInUseCase()
            // Never invoked if the ViewModel is cleared first, because viewModelScope cancels the
            // job.
            withContext(Dispatchers.Main) { callback(isSignedIn) }
        }
}
