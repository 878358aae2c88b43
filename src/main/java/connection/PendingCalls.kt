package connection

import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.user.User

/**
 * Completes the connect() callers a state has collected, each exactly once.
 */
internal object PendingCalls {
    fun complete(
        handlers: MutableList<(User?, SendbirdException?) -> Unit>,
        context: ConnectionContext,
        user: User?,
        e: SendbirdException?
    ) {
        // The list is emptied first, so a handler added meanwhile is not completed with this result.
        val calls = handlers.toList()
        handlers.clear()
        context.runHandler {
            calls.forEach { it.invoke(user, e) }
        }
    }
}
