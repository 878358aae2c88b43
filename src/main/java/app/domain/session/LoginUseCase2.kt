/*
 * Runs a login request on the IO dispatcher and turns any exception from the request flow into an
 * error state. When a fetched result arrives, it stores the credentials and user data, then passes
 * every state to the caller's callback on the main thread.
 */
package app.domain.session

import app.fetch.FetchState
import com.galvevo.domain.model.ErrorResponseDTO
import user.UserApiRepository
import userdata.UserDataRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginUseCase2(
    private val userApiRepository: UserApiRepository,
    private val userDataRepository: UserDataRepository,
) {
    fun login(
        scope: CoroutineScope,
        email: String,
        password: String,
        otp: String,
        onResult: (result: FetchState) -> Unit
    ): Job {
        // The Job belongs to the caller's scope, so cancelling either one stops the request and
        // any later callbacks.
        return scope.launch(Dispatchers.IO) {
            userApiRepository.login(
                email = email,
                password = password,
                otp = otp,
            )
                .catch {
                    // This catch only covers exceptions thrown upstream by the repository flow. It
                    // emits them as a final error state, so the callback sees the failure.
                    // Exceptions thrown inside the collect block are not caught here and reach the
                    // scope.
                    emit(
                        FetchState.Error(
                            ErrorResponseDTO(
                                throwable = it,
                                title = "Login failed"
                            )
                        )
                    )
                }.collect {
                    // Only fetched states are saved; loading or error states go straight to the
                    // callback.
                    if(it is FetchState.Fetched) {
                        // Saving happens before the callback, so by the time onResult sees a
                        // fetched state, the password and user are already stored.
                        userDataRepository.savePassword(password)
                        userDataRepository.saveUser(it.result)
                        userDataRepository.setLoggedIn(false)
                    }
                    // The result callback always runs on the main thread
                    withContext(Dispatchers.Main) {
                        onResult(it)
                    }
                }
        }
    }
}
