package app.util4

import android.os.Handler
import android.os.Looper
import util.orDefaultApiHost
import java.util.UUID
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

/**
 * Small helpers of the chat SDK: main-thread hand-off, finished futures, request ids and the
 * default API host.
 */
object Futures {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Calls [block] with [value] on the main thread: at once when already there, otherwise posted.
     */
    @JvmStatic
    fun <T> runOnMain(value: T, block: (T) -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block(value)
        } else {
            mainHandler.post { block(value) }
        }
    }

    @JvmStatic
    fun <T> applyTo(value: T, block: (T) -> Unit) = runOnMain(value, block)

    /**
     * A future that is already done with [value].
     */
    @JvmStatic
    fun <T> completed(value: T): Future<T> = FutureTask { value }.also { it.run() }

    @JvmStatic
    fun newRequestId(): String = UUID.randomUUID().toString()

    @JvmStatic
    fun apiHostOf(appId: String): String = orDefaultApiHost(appId)
}
