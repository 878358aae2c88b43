/*
 * Saves the given user, which may be null, through the local data repository on the IO dispatcher;
 * the returned Job tracks completion.
 */
package app.domain.session

import userdata.UserDataRepository
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserUpdateUseCase(private val repository: UserDataRepository) {
    fun updateUser(scope: CoroutineScope, user: UserDTO?) = scope.launch(Dispatchers.IO) {
        repository.updateUser(user)
    }
}
