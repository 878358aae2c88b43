package app.key

/**
 * Supplies the current eKey, which profile image requests that require authentication carry.
 * Read when the image is requested, so a key refreshed by a reconnect is picked up.
 */
fun interface KeyProvider {
    fun getEKey(): String?
}
