package app.utils

/**
 * The server error codes that say a message's channel no longer exists, so a failed message of it
 * can never be resent.
 */
object DeletedChannelCodes {
    /**
     * 400201: the channel was not found.
     */
    private val codes = setOf(400201)

    fun contains(code: Int): Boolean = codes.contains(code)
}
