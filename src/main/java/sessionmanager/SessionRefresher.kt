package sessionmanager

import java.util.concurrent.Future

/**
 * Refreshes the session key in the background; it lives from a PendingCommand until logout.
 */
internal interface SessionRefresher {
    /** Starts a refresh asked for at [requestedAt]; [interval] is the reason the server gave. */
    fun refresh(interval: Int, requestedAt: Long): Future<*>?

    fun cancel(interrupt: Boolean)
}
