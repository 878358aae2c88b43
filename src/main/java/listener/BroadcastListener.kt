package listener

/**
 * Receives the user actions broadcast to a channel: connecting, cancelling, disconnecting and
 * banning or unbanning a user.
 */
interface BroadcastListener {
    fun onConnect()

    fun onCancel()

    fun onDisconnect()

    fun onBanUser(userId: String)

    fun onUnbanUser(userId: String)
}
