/*
 * Logs a user in by collecting the API repository's login flow on Dispatchers.IO in the caller's
 * scope. Upstream failures turn into FetchState.Error, a FetchState.Fetched result is persisted
 * first, and every emitted state then reaches onResult on the main thread.
 */
package app.domain.session

import app.fetch.FetchState
import user.UserApiRepository
import userdata.UserDataRepository
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginUseCase(
    private val userApiRepository: UserApiRepository,
    private val userDataRepository: UserDataRepository
) {

    fun login(
        scope: CoroutineScope,
        email: String,
        password: String,
        onResult: (FetchState) -> Unit
    ): Job {
        return scope.launch(Dispatchers.IO) {
            // catch only sees exceptions from the upstream flow, replacing them with one Error
            // state so onResult still runs.
            userApiRepository.login(email, password).catch {
                emit(
                    FetchState.Error(
                        ErrorResponseDTO(it, "Login failed")
                    )
                )
            }.collect { result ->
                // Persist the session only when the login succeeded
                if (result is FetchState.Fetched) {
                    userDataRepository.savePassword(password)
                    userDataRepository.saveUser(result.result as UserDTO)
                    userDataRepository.setLoggedOut(false)
                }

                // Delivery waits for the saves above, so onResult sees stored data.
                withContext(Dispatchers.Main) {
                    onResult(result)
                }
            }
        }
    }
}
