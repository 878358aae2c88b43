package usecase

import app.fetch.FetchState
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resource.Resource
import user.UserApiRepository
import userdata.UserDataRepository

/**
 * Sends the edited profile to the user API under the stored user's id, saves the user the server
 * returns, and reports each step to onResult on the main thread as a [Resource]: Loading, then
 * ResourceSuccess with the saved user or Failure with the error body.
 */
class UpdateUserUseCase(
    private val userApiRepository: UserApiRepository,
    private val userDataRepository: UserDataRepository,
) {

    operator fun invoke(
        scope: CoroutineScope,
        user: UserDTO,
        onResult: (Resource<UserDTO>) -> Unit
    ): Job = scope.launch(Dispatchers.IO) {
        // With no stored user the request goes out with id 0.
        val id = userDataRepository.getUser()?.id ?: 0
        userApiRepository.updateUser(id, user)
            .catch { throwable ->
                emit(FetchState.Error(ErrorResponseDTO(throwable, friendlyMessage = "Error updating user profile")))
            }
            .collect { state ->
                val resource: Resource<UserDTO>? = when (state) {
                    is FetchState.Loading -> Resource.Loading
                    is FetchState.Fetched -> {
                        // Only a fetched user is stored; errors leave the saved user as it was.
                        val updated = state.result as UserDTO
                        userDataRepository.saveUser(updated)
                        Resource.ResourceSuccess(updated)
                    }
                    is FetchState.Error -> Resource.Failure(
                        state.error as? ErrorResponseDTO
                            ?: ErrorResponseDTO(Throwable(state.error?.toString()), friendlyMessage = "Error updating user profile")
                    )
                    else -> null
                }
                resource?.let { withContext(Dispatchers.Main) { onResult(it) } }
            }
    }

    fun execute(scope: CoroutineScope, user: UserDTO, onResult: (Resource<UserDTO>) -> Unit): Job =
        invoke(scope, user, onResult)
}
