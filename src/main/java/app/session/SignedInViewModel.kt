/*
 * Asks the use case on IO whether a user is signed in, then calls the callback on Main. The
 * returned Job lets callers cancel or await it.
 */
package app.session

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.IsSignedInUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("unused")
class SignedInViewModel(private val isSignedInUseCase: IsSignedInUseCase) : ViewModel() {

    fun checkSignedIn(callback: (Boolean) -> Unit) : Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val isSignedIn = isSignedInUseCase.invoke()
            // Switches to Main so that the callback can touch UI state.
            withContext(Dispatchers.Main) {
                callback(isSignedIn)
            }
        }
    }
}
