package app.viewmodel.user

import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.GetSavedUserUseCase
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SavedUserViewModel(private val getSavedUserUseCase: GetSavedUserUseCase) : ViewModel() {

    /**
     * The returned Job lets the caller cancel. If it is cancelled or the ViewModel is cleared
     * first, the callback is skipped.
     */
    fun loadSavedUser(callback: (UserDTO?) -> Unit): Job = viewModelScope.launch(Dispatchers.IO) {
        val userDTO = getSavedUserUseCase.execute()
        // The callback runs on the Dispatchers.Main dispatcher, not the one used for the fetch.
        withContext(Dispatchers.Main) {
            callback(userDTO)
        }
    }

}
