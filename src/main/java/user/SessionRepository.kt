package user

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Session flags kept for the running app: whether the user registered, skipped sign-in or came
 * from the address dialog, and whether the landing screen should animate.
 */
interface SessionRepository {
    var isVisible: Boolean
    var isLocked: Boolean
    var isPinned: Boolean
    val lockedFlag: MutableStateFlow<Boolean>

    fun loadDidRegister(): Boolean = isVisible

    fun saveDidRegister(value: Boolean) {
        isVisible = value
    }

    fun loadSkippedSignIn(): Boolean = isLocked

    fun saveSkippedSignIn(value: Boolean) {
        isLocked = value
    }

    fun loadFromAddressDialog(): Boolean = isPinned

    fun saveFromAddressDialog(value: Boolean) {
        isPinned = value
    }

    fun loadShouldAnimate(): MutableStateFlow<Boolean> = lockedFlag

    /** Registration signs the new user in; the session remembers that they registered. */
    fun setLoggedIn(loggedIn: Boolean) = saveDidRegister(loggedIn)
}
