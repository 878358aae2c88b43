/*
 * Reports whether a user is signed in. The use case runs on the IO dispatcher in viewModelScope,
 * then the callback gets the result on the main thread.
 */
package app.session

import app.domain.session.IsSignedInUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SignedInViewModel2(
    private val isSignedInUseCase: IsSignedInUseCase
) : ViewModel() {

    fun checkSignedIn(callback: (Boolean) -> Unit) = viewModelScope.launch(Dispatchers.IO) {
        val signedIn = isSignedInUseCase()
        withContext(Dispatchers.Main) {
            callback(signedIn)
        }
    }
}
