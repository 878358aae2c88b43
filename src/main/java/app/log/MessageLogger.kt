package app.log

/**
 * Traces the messages the channel handlers receive, at the lowest level.
 */
object MessageLogger {
    /**
     * Messages logged since the last [flush] or [clear].
     */
    private val received = java.util.concurrent.atomic.AtomicInteger()

    @JvmStatic
    fun log(message: Any?) {
        Logger.log(LogCategory.MESSAGE_SYNC, "message received: $message")
        received.incrementAndGet()
    }

    /**
     * Logs how many messages arrived since the last flush, if any, and starts counting again.
     */
    @JvmStatic
    fun flush() {
        val count = received.getAndSet(0)
        if (count > 0) Logger.log(LogCategory.MESSAGE_SYNC, "messages received since last flush: $count")
    }

    /**
     * Drops the count without logging it, as on logout.
     */
    @JvmStatic
    fun clear() {
        received.set(0)
    }
}
