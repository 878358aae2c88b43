/*
 * Launches a coroutine that runs the block each time the owner reaches at least the given
 * lifecycle state. The block is cancelled whenever the owner drops below that state, and the outer
 * job is returned.
 */
package app.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun LifecycleCoroutineScope.launchRepeatOnLifecycle(
    lifecycleOwner: LifecycleOwner,
    lifecycleState: Lifecycle.State,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit
): Job {
    // Runs on Main by default, and cancelling the returned job stops the repetition.
    return launch(dispatcher) {
        lifecycleOwner.repeatOnLifecycle(lifecycleState, block)
    }
}
