/*
 * Changes the user's password on the server in a background coroutine and keeps local storage in
 * step. The user id comes from the locally stored user. Each state that the API flow emits is
 * passed to the callback on the main thread. An exception thrown by the flow becomes an Error
 * state instead of escaping the coroutine.
 */
package app.domain.session

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.fetch.FetchState
import kotlinx.coroutines.flow.catch
import com.galvevo.domain.model.ErrorResponseDTO
import user.UserApiRepository
import userdata.UserDataRepository

class PasswordUpdater(
    private val userApiRepository: UserApiRepository,
    private val userDataRepository: UserDataRepository,
) {

    fun updatePassword(
        scope: CoroutineScope,
        newPassword: String,
        onResult: (state: FetchState) -> Unit
    ): Job {
        return scope.launch(Dispatchers.Default) {
            val user=userDataRepository.getUser()
            // If no user is stored, the request is sent with id 0.
            val userId=user?.id?:0
            userApiRepository.updatePassword(userId,newPassword)
                .catch { e ->
                    emit(
                        FetchState.Error(
                            ErrorResponseDTO(
                                throwable = e,
                                title = "Error updating user password"
                            )
                        )
                    )
                }
                .collect {
                    if (it is FetchState.Fetched) {
                        // Only a Fetched state saves the new password locally, so a failed request
                        // leaves the stored password unchanged.
                        userDataRepository.savePassword(password = newPassword)
                    }
                    withContext(Dispatchers.Main) {
                        onResult(it)
                    }

                }

        }
    }

}
