package session

import com.sendbird.android.exception.SendbirdException

/**
 * Told how a session refresh ended: refreshed, failed, or closed because it timed out.
 */
interface SessionListener {
    /** The session is closed; [disconnectHandler] runs once the disconnect is done. */
    fun onSessionClosed(disconnectHandler: () -> Unit)

    fun onSessionRefreshed()

    fun onSessionError(e: SendbirdException)
}
