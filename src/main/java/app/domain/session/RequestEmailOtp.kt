/*
 * Requests a one-time password by email for the given credentials, collecting the API flow on the
 * IO dispatcher and passing each state to the callback on the main thread.
 */
package app.domain.session

import com.galvevo.domain.model.ErrorResponseDTO
import app.fetch.FetchState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import user.UserApiRepository

class RequestEmailOtp(private val userApiRepository: UserApiRepository) {
    fun requestOtp(
        scope: CoroutineScope,
        email: String,
        password: String,
        onResult: (FetchState) -> Unit,
    ): Job = scope.launch(Dispatchers.IO) {
        // Upstream exceptions become one Error state, so onResult is called even when the request
        // throws.
        userApiRepository.requestOtp(email, password, "EMAIL")
            .catch { error -> emit(FetchState.Error(ErrorResponseDTO(error, "Failed to request OTP"))) }
            .collect { state -> withContext(Dispatchers.Main) { onResult(state) } }
    }
}
