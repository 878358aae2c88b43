package app.channel.events

/**
 * Registered by the app to hear about the current user's connection and the bans placed on
 * users.
 */
interface UserActionTarget {
    fun connect() {}

    fun cancel() {}

    fun disconnect() {}

    fun banUser(userId: String) {}

    fun unbanUser(userId: String) {}
}
