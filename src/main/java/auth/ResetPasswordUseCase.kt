package auth

import app.fetch.FetchState
import com.galvevo.domain.model.ErrorResponseDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resource.Resource
import user.UserApiRepository

class ResetPasswordUseCase(private val userApiRepository: UserApiRepository) {
    /**
     * Asks the server to send a password reset for email. The server's reply arrives as
     * ResourceSuccess, an error body as Failure; onResult always runs on the main thread.
     */
    operator fun invoke(
        scope: CoroutineScope,
        email: String,
        onResult: (Resource<Any?>) -> Unit,
    ): Job = scope.launch(Dispatchers.IO) {
        userApiRepository.resetPassword(email)
            .catch { error -> emit(FetchState.Error(ErrorResponseDTO(error, "Failed to reset password"))) }
            .collect { state ->
                val resource: Resource<Any?> = when (state) {
                    is FetchState.Fetched -> Resource.ResourceSuccess(state.result)
                    is FetchState.Error -> Resource.Failure(state.error as ErrorResponseDTO)
                    else -> Resource.Loading
                }
                withContext(Dispatchers.Main) { onResult(resource) }
            }
    }
}
