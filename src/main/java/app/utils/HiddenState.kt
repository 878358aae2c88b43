package app.utils

import app.util4.ExecutorFactory
import java.util.concurrent.ScheduledExecutorService

/**
 * Timing for [VersioningCache]'s expired markers: the thread that drops them and how long a marker
 * is kept (so that writes older than the expiry still lose) before it is dropped.
 */
internal object HiddenState {
    private const val EXPIRY_DELAY_MILLIS = 10_000L

    private val executor: ScheduledExecutorService by lazy { ExecutorFactory.newSingleThreadExecutor2("vc-expiry") }

    fun scheduler(): ScheduledExecutorService = executor

    fun expiryDelay(): Long = EXPIRY_DELAY_MILLIS
}
