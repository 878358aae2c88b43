package app.log

/**
 * Traces the messages the channel handlers receive, at the lowest level.
 */
object MessageLogger {
    @JvmStatic
    fun log(message: Any?) {
        Logger.log(LogCategory.MESSAGE_SYNC, "message received: $message")
    }
}
