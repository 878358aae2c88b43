package usecase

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

/**
 * Asks the user API whether the email belongs to an account, and reports each step to onResult on
 * the main thread as a [Resource]: Loading, then ResourceSuccess with the server's answer or
 * Failure with the error body.
 */
class ValidateEmailUseCase(
    private val userApiRepository: UserApiRepository,
) {

    fun validate(
        scope: CoroutineScope,
        email: String,
        onResult: (Resource<Any?>) -> Unit
    ): Job = scope.launch(Dispatchers.IO) {
        userApiRepository.validateEmail(email)
            .catch { throwable ->
                emit(FetchState.Error(ErrorResponseDTO(throwable, friendlyMessage = "Error validating email")))
            }
            .collect { state ->
                val resource: Resource<Any?>? = when (state) {
                    is FetchState.Loading -> Resource.Loading
                    is FetchState.Fetched -> Resource.ResourceSuccess(state.result)
                    is FetchState.Error -> Resource.Failure(
                        state.error as? ErrorResponseDTO
                            ?: ErrorResponseDTO(Throwable(state.error?.toString()), friendlyMessage = "Error validating email")
                    )
                    else -> null
                }
                resource?.let { withContext(Dispatchers.Main) { onResult(it) } }
            }
    }
}
