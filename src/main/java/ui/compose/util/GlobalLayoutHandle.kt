/*
 * Removes a global layout listener from its view's ViewTreeObserver when the DisposableEffect that
 * returned this handle is disposed, as rememberImeState does.
 */
package ui.compose.util

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.DisposableEffectResult

/**
 * A [DisposableEffectResult] for [ViewTreeObserver.OnGlobalLayoutListener]
 */
class GlobalLayoutHandle(
    private val view: View,
    private val listener: ViewTreeObserver.OnGlobalLayoutListener
) : DisposableEffectResult {
    override fun dispose() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}
