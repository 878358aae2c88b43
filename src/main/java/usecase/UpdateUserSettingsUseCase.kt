package usecase

import app.fetch.FetchState
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.user.NotificationsDTO
import com.galvevo.domain.model.user.PrivacyDTO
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

/**
 * Saves the user's settings: subscribed to the gift feed (a subscribed user is not visible on it,
 * see SettingsViewModel) and marketing notifications. The stored user is sent with the two flags
 * set, the user the server returns is saved, and each step goes to onResult on the main thread as
 * a [Resource]: Loading, then ResourceSuccess with the saved user or Failure with the error body.
 */
class UpdateUserSettingsUseCase(
    private val userApiRepository: UserApiRepository,
    private val userDataRepository: UserDataRepository,
) {

    fun execute(
        scope: CoroutineScope,
        subscribed: Boolean,
        marketingEnabled: Boolean,
        onResult: (Resource<UserDTO>) -> Unit
    ): Job = scope.launch(Dispatchers.IO) {
        val user = userDataRepository.getUser() ?: UserDTO()
        val updated = user.copy(
            privacy = (user.privacy ?: PrivacyDTO()).copy(visibleOnGiftFeed = !subscribed),
            notifications = (user.notifications ?: NotificationsDTO()).copy(marketingNotificationsEnabled = marketingEnabled)
        )
        userApiRepository.updateUser(user.id, updated)
            .catch { throwable ->
                emit(FetchState.Error(ErrorResponseDTO(throwable, friendlyMessage = "Error updating user settings")))
            }
            .collect { state ->
                val resource: Resource<UserDTO>? = when (state) {
                    is FetchState.Loading -> Resource.Loading
                    is FetchState.Fetched -> {
                        val saved = state.result as UserDTO
                        userDataRepository.saveUser(saved)
                        Resource.ResourceSuccess(saved)
                    }
                    is FetchState.Error -> Resource.Failure(
                        state.error as? ErrorResponseDTO
                            ?: ErrorResponseDTO(Throwable(state.error?.toString()), friendlyMessage = "Error updating user settings")
                    )
                    else -> null
                }
                resource?.let { withContext(Dispatchers.Main) { onResult(it) } }
            }
    }
}
