/*
 * Validates an email in a coroutine launched on Dispatchers.Default in the caller's scope. The
 * repository flow is collected by EmailValidationResultCollector, which hands each state to
 * onResult on the main dispatcher. An upstream exception ends the flow with one FetchState.Error.
 */
package app.domain.session

import app.fetch.FetchState
import user.UserApiRepository
import com.galvevo.domain.model.ErrorResponseDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class EmailValidationUseCase(
    private val repository: UserApiRepository,
) {
    fun validateEmail(
        scope: CoroutineScope,
        email: String,
        onResult: (FetchState) -> Unit,
    ) = scope.launch(Dispatchers.Default) {
        repository.validateEmail(email)
            .catch { throwable ->
                emit(
                    FetchState.Error(
                        ErrorResponseDTO(
                            throwable,
                            title = "Email validation error",
                            friendlyMessage = "Unable to validate your email",
                        )
                    )
                )
            }
            .collect(
                EmailValidationResultCollector(
                    onResult = onResult,
                ),
            )
    }
}
