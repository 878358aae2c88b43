package util

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment

/**
 * Runs block on the main thread after delayMillis, but only if the fragment is still added to its
 * activity by then.
 */
fun Fragment.postDelayedIfAdded(delayMillis: Long, block: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed({ if (isAdded) block() }, delayMillis)
}
