/*
 * Launches a coroutine in the caller's scope that reads the stored user's UUID, ID and
 * subscription state and starts a Firestore user sync with a callback. Whenever the callback runs,
 * it launches an API fetch of the user. On each Fetched state it writes back to Firestore under
 * the fetched UUID. All of these coroutines are children of the given scope, so cancelling that
 * scope stops them.
 */
package user.sync

import app.fetch.FetchState
import firestore.FirestoreRepository2
import user.UserApiRepository
import userdata.UserDataRepository
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class UserSync(
    private val fireStoreRepository: FirestoreRepository2,
    private val userApiRepository: UserApiRepository,
    private val userDataRepository: UserDataRepository,
) {
    fun launchSync(scope: CoroutineScope): Job = scope.launch {
        val userUUID = userDataRepository.getUser()?.uuid
        val subscribed = userDataRepository.isSubscribed()
        // Without a stored user, the UUID is null and the ID falls back to 0, which the fetch
        // below then requests.
        val userId = userDataRepository.getUser()?.id ?: 0

        fireStoreRepository.syncUser(
            userUUID,
            subscribed
        ) {
            // Reload the user from the API and report the fetched user back to Firestore
            scope.launch {
                // The returned flow is collected as a child of this inner coroutine, and states
                // other than Fetched are ignored.
                userApiRepository.fetchUser(
                    userId
                ).onEach { state ->
                    if (state is FetchState.Fetched) {
                        // The fetched result must be a UserDTO, because this cast throws for any
                        // other type.
                        val user = state.result as UserDTO
                        // Uses the UUID from the freshly fetched user, not the one read at launch.
                        // A null UUID skips the update.
                        user.uuid?.let { userUUID ->
                            fireStoreRepository.updateUser(
                                userUUID,
                                true
                            )
                        }
                    }
                }.launchIn(this)
            }
        }
    }
}
