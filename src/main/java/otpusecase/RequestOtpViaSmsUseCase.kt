package otpusecase

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.user.UserDTO
import app.fetch.FetchState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resource.Resource
import user.UserApiRepository

class RequestOtpViaSmsUseCase(private val userApiRepository: UserApiRepository) {
    /**
     * Requests a code over the "SMS" channel. Upstream failures become a Failure passed to
     * onResult, which always runs on the main thread.
     */
    fun execute(
        scope: CoroutineScope,
        email: String,
        password: String,
        onResult: (Resource<UserDTO>) -> Unit,
    ): Job = scope.launch(Dispatchers.IO) {
        userApiRepository.requestOtp(email, password, "SMS")
            .catch { error -> emit(FetchState.Error(ErrorResponseDTO(error, "Failed to request OTP"))) }
            .collect { state -> withContext(Dispatchers.Main) { onResult(state.toUserResource()) } }
    }
}
