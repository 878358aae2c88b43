package app

/**
 * Timeouts of the chat connection: how long the socket may take to connect, and how long a sent
 * command waits for its acknowledgement. Both in seconds.
 */
internal class RequestHandler(
    private val connectionTimeoutSeconds: Long = 10L,
    private val responseTimeoutSeconds: Long = 10L,
) {

    fun connectionTimeout(): Long = connectionTimeoutSeconds

    fun responseTimeout(): Long = responseTimeoutSeconds
}
