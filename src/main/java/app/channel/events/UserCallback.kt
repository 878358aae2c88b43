package app.channel.events

import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.user.User

/**
 * Receives the connected user, or the error of a failed connect. Both may be set when a connect
 * failed but a cached user could still be used.
 */
fun interface UserCallback {
    fun onResult(user: User?, e: SendbirdException?)
}
