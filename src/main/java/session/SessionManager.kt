package session

import com.galvevo.domain.model.user.UserDTO
import com.galvevo.food.core.repositories.UserRepository
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The legacy signed-in session kept by UserRepository, for the screens that still read it.
 */
object SessionManager {

    /**
     * Reloads the signed-in user from the server and resumes with it, or with null when the
     * request fails.
     */
    suspend fun fetchSession(): UserDTO? = suspendCancellableCoroutine { continuation ->
        UserRepository.instance.reloadUser { user, _ ->
            if (continuation.isActive) continuation.resume(user)
        }
    }

    /** Signs the legacy session out; does nothing when nobody is signed in. */
    suspend fun logout() {
        UserRepository.instance.logoutUser()
    }

    suspend fun clearSession() = logout()

    suspend fun clear() = logout()
}
