/*
 * Ties a coroutine to a composition: remembering the object creates a main-thread scope that runs
 * performWork once, and forgetting it cancels that scope.
 */
package app.compose

import androidx.compose.runtime.RememberObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

abstract class CoroutineRememberObserver : RememberObserver {
    private var scope: CoroutineScope? = null

    override fun onAbandoned() {
        if (scope != null) {
            throw IllegalStateException("onRemembered() shouldn't have been called as per RememberObserver's documentation")
        }
    }

    override fun onForgotten() {
        scope?.cancel()
    }

    override fun onRemembered() {
        // SupervisorJob keeps a failing child from cancelling the scope. Main.immediate starts the
        // work at once when already on the main thread.
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        scope!!.launch { performWork() }
    }

    abstract suspend fun performWork()
}
