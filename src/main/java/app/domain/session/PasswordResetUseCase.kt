/*
 * Asks the API to reset the password for an email on the IO dispatcher and forwards each resulting
 * state to a callback on the main thread.
 */
package app.domain.session

import app.fetch.FetchState
import user.UserApiRepository
import com.galvevo.domain.model.ErrorResponseDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PasswordResetUseCase(
    private val repository: UserApiRepository
) {
    fun resetPassword(
        scope: CoroutineScope,
        email: String,
        onResult: (state: FetchState) -> Unit
    ) = scope.launch(Dispatchers.IO) {

        // Failures become an Error state naming the email, so the caller still gets a result.
        repository.resetPassword(email).catch { cause ->

            emit(FetchState.Error(ErrorResponseDTO(cause, "Password reset failed for: $email")))

        }.collect { resetState ->

            withContext(Dispatchers.Main) { onResult(resetState) }
        }
    }
}
