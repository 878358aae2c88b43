package app.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * The scope passed as the first argument; see LifecycleCoroutineScope.launchRepeatOnLifecycle.
 */
internal fun launchRepeatOnLifecycle(
    scope: LifecycleCoroutineScope,
    lifecycleOwner: LifecycleOwner,
    lifecycleState: Lifecycle.State,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit
): Job = scope.launchRepeatOnLifecycle(lifecycleOwner, lifecycleState, dispatcher, block)
