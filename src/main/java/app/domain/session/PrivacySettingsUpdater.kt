/*
 * Applies the marketing-notification and gift-feed choices to the user's server profile from a
 * background coroutine. It reads the stored user's id, fetches the current profile, and sends an
 * update only when a setting differs. On either path a fetched profile is cached locally and the
 * outcome goes to the callback. Hiding from the gift feed is stored inverted, as
 * visibleOnGiftFeed.
 */
package app.domain.session

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.fetch.FetchState
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.user.NotificationsDTO
import com.galvevo.domain.model.user.PrivacyDTO
import com.galvevo.domain.model.user.UserDTO
import user.UserApiRepository
import userdata.UserDataRepository

class PrivacySettingsUpdater(
    private val userApiRepository: UserApiRepository,
    private val userDataRepository: UserDataRepository,
) {

    suspend fun updatePrivacySettings(
        scope: CoroutineScope,
        marketingNotificationsEnabled: Boolean,
        hideFromGiftFeed: Boolean,
        onResult: (state: FetchState) -> Unit
    ): Job {
        return scope.launch(Dispatchers.Default) {

            val userId = userDataRepository.getUser()?.id ?: 0

            // An id of 0, meaning no stored user, ends with an Error state and makes no network
            // call.
            if (userId == 0) {
                onResult(FetchState.Error(ErrorResponseDTO(throwable = Throwable("User not found"))))
            } else {
                userApiRepository
                    .fetchUser(userId)
                    .collect { state ->
                        if (state is FetchState.Fetched) {
                            // The fetched result is cast to UserDTO, so a result of another type
                            // throws here.
                            val u = state.result as UserDTO

                            // Settings already match: only cache the fetched user
                            if ((u.privacy?.visibleOnGiftFeed == !hideFromGiftFeed) &&
                                (u.notifications?.marketingNotificationsEnabled == marketingNotificationsEnabled)
                            ) {
                                userDataRepository.saveUser(u)
                                onResult(state)
                            } else {
                                // A missing notifications or privacy block starts from its default
                                // object, so only the chosen field is set. For example,
                                // hideFromGiftFeed = true gives visibleOnGiftFeed = false.
                                val notifications =
                                    (u.notifications ?: NotificationsDTO()).copy(
                                        marketingNotificationsEnabled = marketingNotificationsEnabled
                                    )

                                val privacy = (u.privacy ?: PrivacyDTO()).copy(
                                    visibleOnGiftFeed = !hideFromGiftFeed
                                )

                                userApiRepository.updateUser(
                                    userId = userId,
                                    user = u.copy(privacy = privacy, notifications = notifications)
                                )
                                    .collect {
                                        if (it is FetchState.Fetched) {
                                            // The profile the server returns is cached, not the
                                            // copy that was sent.
                                            userDataRepository.saveUser(it.result)
                                        }
                                        // Loading states from the update are not passed on,
                                        // because the fetch already reported its own states
                                        // through the branch below.
                                        if (it !is FetchState.Loading) {
                                            onResult(it)
                                        }
                                    }
                            }
                        } else {
                            // Any state of the fetch other than Fetched goes straight to the
                            // callback.
                            onResult(state)
                        }
                    }

            }
        }
    }
}
