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

class UpdatePasswordUseCase(
    private val userApiRepository: UserApiRepository,
    private val userDataRepository: UserDataRepository,
) {
    /**
     * Sends the new password for the stored user; a missing user sends id 0. The stored password
     * changes only after the server confirms. Results reach onResult on the main thread: a
     * fetched user as ResourceSuccess, an error body as Failure.
     */
    fun execute(
        scope: CoroutineScope,
        newPassword: String,
        onResult: (Resource<UserDTO>) -> Unit
    ): Job = scope.launch(Dispatchers.Default) {
        val userId = userDataRepository.getUser()?.id ?: 0
        userApiRepository.updatePassword(userId, newPassword)
            .catch { e ->
                emit(FetchState.Error(ErrorResponseDTO(throwable = e, title = "Error updating user password")))
            }
            .collect {
                if (it is FetchState.Fetched) {
                    userDataRepository.savePassword(password = newPassword)
                }
                val resource: Resource<UserDTO> = when (it) {
                    is FetchState.Fetched -> Resource.ResourceSuccess(it.result as UserDTO)
                    is FetchState.Error -> Resource.Failure(it.error as ErrorResponseDTO)
                    else -> Resource.Loading
                }
                withContext(Dispatchers.Main) { onResult(resource) }
            }
    }
}
