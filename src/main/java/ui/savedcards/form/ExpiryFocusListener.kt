/*
 * Turns a field gaining focus into a downward scroll of the form. It acts only when focused with
 * an anchor value present, enables visibleFlag, then launches a scroll by the gap between
 * totalState and the anchor plus fixed padding, holding animatingFlag true meanwhile.
 */
package ui.savedcards.form

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ExpiryFocusListener(
    private val scope: CoroutineScope,
    private val anchor: MutableState<Int?>,
    private val visibleFlag: MutableState<Boolean>,
    private val density: Density,
    private val scrollState: ScrollState,
    private val animatingFlag: MutableState<Boolean>,
    private val totalState: MutableIntState,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) = onFocusChanged(focusState)

    private fun onFocusChanged(focusState: FocusState) {
        if (focusState.isFocused && readOptionalInt(anchor) != null) {
            setFlagEnabled(visibleFlag, true)
            scope.launch {
                setFlag(animatingFlag, true)
                val extraSpace = with(density) { 28.dp.toPx() }
                // With total 900, anchor 700 and 28.dp at density 2 giving 56px, delta is 900 -
                // 700 + 56 + 16 = 272, so the view scrolls 272px further.
                val delta = readTotal(totalState) - (readOptionalInt(anchor) ?: 0) + extraSpace.toInt() + 16
                try {
                    if (delta > 0) scrollState.animateScrollTo(scrollState.value + delta)
                } finally {
                    // In finally so animatingFlag is cleared even when the animation is cancelled.
                    setFlag(animatingFlag, false)
                }
            }
        }
    }
}
