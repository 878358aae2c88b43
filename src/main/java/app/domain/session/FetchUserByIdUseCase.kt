package app.domain.session

import app.fetch.FetchState
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import user.UserApiRepository
import userdata.UserDataRepository

/**
 * Refreshes the stored user from the server, by the stored user's id.
 */
class FetchUserByIdUseCase(
    private val userApiRepository: UserApiRepository,
    private val userDataRepository: UserDataRepository,
) {
    /**
     * The request runs on IO; each state reaches callback on Main. A fetched user replaces the
     * stored one before the callback sees it. With no stored user, only an Error is reported and
     * nothing is requested.
     */
    fun fetch(scope: CoroutineScope, callback: (FetchState) -> Unit = {}): Job =
        scope.launch(Dispatchers.IO) {
            val userId = userDataRepository.getUser()?.id ?: 0
            if (userId == 0) {
                withContext(Dispatchers.Main) {
                    callback(FetchState.Error(ErrorResponseDTO(Throwable("User not found"), "Fetch user failed")))
                }
                return@launch
            }
            userApiRepository.getUser(userId)
                .catch { emit(FetchState.Error(ErrorResponseDTO(it, "Fetch user failed"))) }
                .collect { state ->
                    if (state is FetchState.Fetched) {
                        (state.result as? UserDTO)?.let { userDataRepository.saveUser(it) }
                    }
                    withContext(Dispatchers.Main) {
                        callback(state)
                    }
                }
        }

    operator fun invoke(scope: CoroutineScope, callback: (FetchState) -> Unit = {}): Job =
        fetch(scope, callback)

    fun fetchUser(scope: CoroutineScope, callback: (FetchState) -> Unit = {}): Job =
        fetch(scope, callback)

    fun execute(scope: CoroutineScope, callback: (FetchState) -> Unit = {}): Job =
        fetch(scope, callback)

    fun collectUser(scope: CoroutineScope, callback: (FetchState) -> Unit = {}): Job =
        fetch(scope, callback)
}
