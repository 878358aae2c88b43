/*
 * Asks the session use case whether a user is signed in, doing so off the main thread, and hands
 * the Boolean to the caller's callback.
 */
package app.signin.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.IsSignedInUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SignedInViewModel(
    private val isSignedInUseCase: IsSignedInUseCase
) : ViewModel() {

    fun checkSignedIn(callback: (Boolean)-> Unit) = viewModelScope.launch(Dispatchers.Default) {
        val isSignedIn = isSignedInUseCase.invoke()
        // Switches to Main so the callback may touch UI state.
        withContext(Dispatchers.Main) {
            callback.invoke(isSignedIn)
        }
    }
}
