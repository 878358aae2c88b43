package app.channel.events

/**
 * Told when the local cache has been cleared.
 */
fun interface ClearCallback {
    fun onComplete()
}
