/*
 * Loads the saved user in viewModelScope and hands it to the callback, possibly null. The work
 * stops if the ViewModel is cleared.
 */
package app.session

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.GetSavedUserUseCase
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.launch

@Suppress("unused")
class SavedUserViewModel(private val getSavedUserUseCase: GetSavedUserUseCase) : ViewModel() {

    fun loadSavedUser(callback: (UserDTO?) -> Unit) {
        viewModelScope.launch {
            val user = getSavedUserUseCase.invoke()
            callback(user)
        }
    }
}
