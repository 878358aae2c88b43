/*
 * Unregisters a lifecycle observer from its owner's lifecycle when the DisposableEffect that
 * returned this handle is disposed, undoing the addObserver call made in observeLifecycle.
 */
package ui.compose.util

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A [DisposableEffectResult] for [androidx.lifecycle.LifecycleEventObserver]
 */
class LifecycleObserverHandle(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleEventObserver: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(lifecycleEventObserver)
    }
}
