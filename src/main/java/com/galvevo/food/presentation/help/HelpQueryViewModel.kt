/*
 * Reads the saved user and the signed-in state on the IO dispatcher, then hands each result to a
 * callback on the main thread. Both fetches run in viewModelScope, so they are cancelled when the
 * ViewModel is cleared.
 */
package com.galvevo.food.presentation.help

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.session.GetSavedUserUseCase
import app.domain.session.IsSignedInUseCase
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HelpQueryViewModel constructor(private val getSavedUserUseCase: GetSavedUserUseCase,
                                     private val isSignedInUseCase: IsSignedInUseCase) : ViewModel() {
    /**
     * Stays null until the fetch started in init completes.
     */
    var currentUser: UserDTO? = null

    init {
        fetchSavedUser { currentUser = it }
    }

    fun fetchSavedUser(callback: (user: UserDTO?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val user = getSavedUserUseCase.invoke()
            // Switching to Main lets callbacks touch UI safely.
            withContext(Dispatchers.Main) {  callback(user) }
        }
    }

    fun fetchSignedInState(callback: (isSignedIn: Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val isSignedIn = isSignedInUseCase.invoke()
            withContext(Dispatchers.Main) {  callback(isSignedIn) }
        }
    }


}
