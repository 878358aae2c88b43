/*
 * Registers a new account through the API repository on the IO dispatcher and passes every emitted
 * fetch state to the callback on the main thread. When a state is a fetched result, it first marks
 * the session logged in, then stores the password, the returned user and the registered flag
 * locally.
 */
package app.domain.session

import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.user.UserDTO
import app.fetch.FetchState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import user.SessionRepository
import user.UserApiRepository
import userdata.UserDataRepository

class RegisterUser(
    private val userApiRepository: UserApiRepository,
    private val userDataRepository: UserDataRepository,
    private val userSessionRepository: SessionRepository,
) {
    fun register(
        scope: CoroutineScope,
        email: String,
        firstName: String,
        lastName: String,
        cell: String,
        password: String,
        onResult: (FetchState) -> Unit,
    ): Job = scope.launch(Dispatchers.IO) {
        // Exceptions from the upstream request flow become one Error state with a fixed message,
        // so the callback still hears of the failure.
        userApiRepository.register(email, firstName, lastName, cell, password)
            .catch { error -> emit(FetchState.Error(ErrorResponseDTO(error, "Registration failed."))) }
            .collect { state ->
                // On success, mark the session and persist the new user before reporting back
                if (state is FetchState.Fetched) {
                    userSessionRepository.setLoggedIn(true)
                    val user: UserDTO = state.result as UserDTO
                    userDataRepository.savePassword(password)
                    userDataRepository.saveUser(user)
                    userDataRepository.setUserRegistered(true)
                }
                // The local writes above finish before this runs, so a callback reacting to
                // success can already read the stored user.
                withContext(Dispatchers.Main) { onResult(state) }
            }
    }
}
