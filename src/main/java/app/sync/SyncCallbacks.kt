package app.sync

import app.util4.ConnectRequest

/**
 * Where the next changelog page starts: Success with the stored token, or, when there is none,
 * Failure with the default timestamp. Null when neither is usable.
 */
fun SyncCallback.connectRequestFrom(): ConnectRequest? {
    val token = token
    if (!token.isNullOrEmpty()) {
        return ConnectRequest.Success(token)
    }
    val ts = defaultTimestamp ?: return null
    return if (ts > 0) ConnectRequest.Failure(ts) else null
}
