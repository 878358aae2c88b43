/*
 * Loads the saved user and the signed-in flag for callers that take callbacks. Each method
 * launches in viewModelScope on the IO dispatcher, calls its use case, then switches to the main
 * thread to invoke the callback. This lets callers update UI inside it.
 */
package app.session

import app.domain.session.GetSavedUserUseCase
import app.domain.session.IsSignedInUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserSessionViewModel(
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val isSignedInUseCase: IsSignedInUseCase
) : ViewModel() {

    /**
     * A null user from the use case is passed to the callback as is.
     */
    fun fetchSavedUser(callback: (UserDTO?) -> Unit) = viewModelScope.launch(Dispatchers.IO) {
        val user = getSavedUserUseCase()
        withContext(Dispatchers.Main) {
            callback(user)
        }
    }

    fun checkSignedIn(callback: (Boolean) -> Unit) = viewModelScope.launch(Dispatchers.IO) {
        val signedIn = isSignedInUseCase()
        withContext(Dispatchers.Main) {
            callback(signedIn)
        }
    }
}
