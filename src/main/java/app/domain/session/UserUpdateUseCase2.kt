/*
 * Sends a profile update in a coroutine launched on Dispatchers.Default in the caller's scope,
 * then collects the resulting flow with UpdateUserResultCollector. That collector stores a Fetched
 * user locally and reports each state to onResult on the main thread. An upstream exception
 * becomes one FetchState.Error.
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

class UserUpdateUseCase2(
    private val userApiRepository: UserApiRepository,
    private val userDataRepository: UserDataRepository,
) {
    fun updateUser2(
        scope: CoroutineScope,
        user: UserDTO,
        onResult: (FetchState) -> Unit
    ) = scope.launch(Dispatchers.Default) {
        // Falls back to 0 when no user is stored locally
        val id = userDataRepository.getUser()?.id ?: 0
        // The target id comes from the locally stored user, not from the user argument, so the
        // stored record decides which profile is updated.
        userApiRepository.updateUser(
            id,
            user,
        )
            .catch { throwable ->
                emit(
                    FetchState.Error(
                        ErrorResponseDTO(
                            throwable,
                            friendlyMessage = "Error updating user profile",
                        )
                    )
                )
            }
            .collect(
                UpdateUserResultCollector(
                    userDataRepository = userDataRepository,
                    onResult = onResult,
                ),
            )
    }
}
