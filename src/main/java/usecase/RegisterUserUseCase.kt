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
 * Creates the account through the user API, saves the user the server returns as the signed-in
 * user, and reports each step to onResult on the main thread as a [Resource]: Loading, then
 * ResourceSuccess with the saved user or Failure with the error body.
 */
class RegisterUserUseCase(
    private val userApiRepository: UserApiRepository,
    private val userDataRepository: UserDataRepository,
) {

    fun registerUser(
        scope: CoroutineScope,
        email: String,
        firstName: String,
        lastName: String,
        cell: String,
        password: String,
        onResult: (Resource<UserDTO>) -> Unit
    ): Job = scope.launch(Dispatchers.IO) {
        userApiRepository.registerUser(email, firstName, lastName, cell, password)
            .catch { throwable ->
                emit(FetchState.Error(ErrorResponseDTO(throwable, friendlyMessage = "Error registering user")))
            }
            .collect { state ->
                val resource: Resource<UserDTO>? = when (state) {
                    is FetchState.Loading -> Resource.Loading
                    is FetchState.Fetched -> {
                        val registered = state.result as UserDTO
                        userDataRepository.saveUser(registered)
                        Resource.ResourceSuccess(registered)
                    }
                    is FetchState.Error -> Resource.Failure(
                        state.error as? ErrorResponseDTO
                            ?: ErrorResponseDTO(Throwable(state.error?.toString()), friendlyMessage = "Error registering user")
                    )
                    else -> null
                }
                resource?.let { withContext(Dispatchers.Main) { onResult(it) } }
            }
    }
}
