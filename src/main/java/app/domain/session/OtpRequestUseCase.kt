/*
 * Requests an SMS one-time code for the given credentials on the IO dispatcher. On success it
 * stores the password and the returned user and clears the logged-in flag. Each state is reported
 * to the caller.
 */
package app.domain.session

import app.fetch.FetchState
import user.UserApiRepository
import userdata.UserDataRepository
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OtpRequestUseCase(
    private val userApiRepository: UserApiRepository,
    private val userDataRepository: UserDataRepository
) {

    fun requestOtp(
        scope: CoroutineScope,
        email: String,
        password: String,
        onResult: (state: FetchState) -> Unit
    ) = scope.launch(Dispatchers.IO) {

        val channel = "SMS"

        // catch turns an upstream failure into an Error state, so onResult still hears about it.
        userApiRepository.requestOtp(email, password, channel).catch { cause ->

            emit(FetchState.Error(ErrorResponseDTO(cause, "Failed to request OTP")))

        }.collect { requestState ->

            if (requestState is FetchState.Fetched) {

                userDataRepository.savePassword(password)

                userDataRepository.saveUser(requestState.result as UserDTO)

                userDataRepository.setLoggedIn(false)
            }

            // This runs after any saves, so the callback sees the stored data.
            withContext(Dispatchers.Main) { onResult(requestState) }
        }
    }
}
