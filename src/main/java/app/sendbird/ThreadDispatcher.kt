/*
 * Runs a task on the thread that threadMode selects: the main thread through Futures.runOnMain, a
 * cached thread pool created on first use, or a Handler. In HANDLER mode a task is posted only
 * when a Handler is set, and any other mode drops the task.
 */
package app.sendbird

import android.os.Handler
import android.os.Looper
import app.chat.ThreadMode
import app.util4.Delays
import app.util4.ExecutorFactory
import app.util4.Futures
import java.util.concurrent.ExecutorService

class ThreadDispatcher {

    var isEnabled: Boolean = true
        private set

    private var delayMillis = Delays.ofMillis(1000)
    private var handler: Handler? = null
    private val executor: ExecutorService by lazy {
        ExecutorFactory.newCachedThreadPool("o-toe")
    }
    
    private var threadMode = ThreadMode.UI_THREAD

    /** Whether the calling thread is the main (UI) thread. */
    val isMainThread: Boolean
        get() = Looper.myLooper() == Looper.getMainLooper()

    /** Runs the given task on the thread selected by the current mode. */
    fun dispatch(runnable: Runnable) {
        when (threadMode) {
            ThreadMode.UI_THREAD -> {
                Futures.runOnMain(runnable) { it.run() }
            }

            ThreadMode.NEW_THREAD -> {
                executor.execute(runnable)
            }

            ThreadMode.HANDLER -> {
                handler?.post(runnable)
            }

            else -> Unit
        }
    }
}
