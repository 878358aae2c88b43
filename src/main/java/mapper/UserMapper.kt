package mapper

import com.sendbird.android.user.User

/**
 * Turns a user read by the auth session (the login reply, the cached current user) into the chat
 * side's user, with the same fields.
 */
object UserMapper {
    fun map(user: User): User = User(null, user.toJson())
}
