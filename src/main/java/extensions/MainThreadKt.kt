package extensions

import android.os.Handler
import android.os.Looper

/**
 * Runs block on the main thread: at once when already there, otherwise posted to the main looper.
 */
fun runOnMainThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
    } else {
        Handler(Looper.getMainLooper()).post(block)
    }
}

/**
 * Runs block and swallows any exception it throws, so the caller's next steps still run.
 */
fun runSafely(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        // Ignored on purpose: the caller carries on whether or not block succeeded.
    }
}
