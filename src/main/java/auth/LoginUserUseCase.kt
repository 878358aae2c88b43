/*
 * Wraps the repository's login flow for a callback: the flow runs on the IO dispatcher in the
 * caller's scope, and each state it emits is mapped to a Resource and handed back.
 */
package auth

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

/**
 * Keeps no state besides the repository, so one instance can serve repeated logins, each in its
 * own Job.
 */
class LoginUserUseCase(private val userApiRepository: UserApiRepository) {
    /**
     * Logs in with email and password. A fetched user arrives as ResourceSuccess, an error body
     * as Failure; onResult always runs on the main thread.
     */
    operator fun invoke(
        scope: CoroutineScope,
        email: String,
        password: String,
        onResult: (Resource<UserDTO>) -> Unit,
    ): Job = scope.launch(Dispatchers.IO) {
        // An exception thrown upstream becomes an Error state with the text "Failed to log in", so
        // it reaches onResult as Failure instead of ending the job.
        userApiRepository.loginUser(email, password)
            .catch { error -> emit(FetchState.Error(ErrorResponseDTO(error, "Failed to log in"))) }
            .collect { state ->
                val resource: Resource<UserDTO> = when (state) {
                    is FetchState.Fetched -> Resource.ResourceSuccess(state.result as UserDTO)
                    is FetchState.Error -> Resource.Failure(state.error as ErrorResponseDTO)
                    else -> Resource.Loading
                }
                // Runs once per emitted state, so one login can call onResult several times; any
                // state other than Fetched or Error, such as an in-progress one, arrives as
                // Loading.
                withContext(Dispatchers.Main) { onResult(resource) }
            }
    }
}
