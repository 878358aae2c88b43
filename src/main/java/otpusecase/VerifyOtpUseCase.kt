/*
 * Runs the login request on the IO dispatcher and forwards each emitted state, mapped through
 * toUserResource, to onResult on the main thread. An exception thrown in the flow is caught and
 * emitted as an error state titled "Login failed", so the caller receives a Failure rather than an
 * uncaught error in the launched job.
 */
package otpusecase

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

class VerifyOtpUseCase(
    private val userApiRepository: UserApiRepository,
    private val userDataRepository: UserDataRepository,
) {
    /**
     * Logs in with the code. On success the password and user are stored before onResult runs
     * on the main thread.
     */
    fun execute(
        scope: CoroutineScope,
        email: String,
        password: String,
        otp: String,
        onResult: (Resource<UserDTO>) -> Unit
    ): Job = scope.launch(Dispatchers.IO) {
        userApiRepository.login(email = email, password = password, otp = otp)
            .catch { emit(FetchState.Error(ErrorResponseDTO(throwable = it, title = "Login failed"))) }
            .collect {
                // Only a Fetched state carries a user to store; Loading and Error states skip
                // persistence.
                if (it is FetchState.Fetched) {
                    userDataRepository.savePassword(password)
                    userDataRepository.saveUser(it.result)
                    userDataRepository.setLoggedIn(false)
                }
                withContext(Dispatchers.Main) { onResult(it.toUserResource()) }
            }
    }
}
