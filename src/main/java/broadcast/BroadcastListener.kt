package broadcast

/**
 * Connection handler registered with the SDK's connection broadcaster: told when the user's
 * connection is opened or closed and about each reconnect attempt.
 */
interface BroadcastListener {
    fun onConnected(userId: String)

    fun onDisconnected(userId: String)

    fun onReconnectStarted()

    fun onReconnectSucceeded()

    fun onReconnectFailed()
}
