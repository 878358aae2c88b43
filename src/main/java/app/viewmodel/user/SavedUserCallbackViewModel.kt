/*
 * Fetches the saved user and passes the result to a callback, which may receive null.
 */
package app.viewmodel.user

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.GetSavedUserUseCase
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.launch

class SavedUserCallbackViewModel(
    private val getSavedUserUseCase: GetSavedUserUseCase
) : ViewModel() {

    fun loadSavedUser(callback: (UserDTO?) -> Unit) {
        // viewModelScope uses the main dispatcher, so both the fetch and the callback start on the
        // main thread.
        viewModelScope.launch {
            val user = getSavedUserUseCase.execute()
            callback(user)
        }
    }
}
