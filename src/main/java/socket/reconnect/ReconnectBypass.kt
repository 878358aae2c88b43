package socket.reconnect

/**
 * Carried by an internal disconnect that should go straight on to reconnecting instead of waiting
 * for a network or foreground event. Both flags are handed to the reconnecting state:
 * [requestReconnect] for a reconnect the SDK itself asked for, and [reconnectImmediately] for
 * whether listeners hear that reconnection started. The default matches the reconnecting state's
 * own.
 */
data class ReconnectBypass(
    val requestReconnect: Boolean,
    val reconnectImmediately: Boolean = true
)
