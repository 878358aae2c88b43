package user

import app.LoginInfo

/**
 * The connection's view of the current user's cache: whether it can be used while offline, the
 * user it holds, and the update that each login brings.
 */
internal interface UserCache {
    /**
     * True when a cached user is held and may stand in for a login.
     */
    fun isValid(): Boolean

    fun updateUser(loginInfo: LoginInfo)

    /**
     * The cached user, when it has [userId]; null otherwise.
     */
    fun getUserById(userId: String): JsonRequest?
}
