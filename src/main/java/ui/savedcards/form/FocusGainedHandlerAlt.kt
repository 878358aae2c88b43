/*
 * Focus callback that acts when its element gains focus while the optional int holds a value. It
 * passes true to setFlagEnabled and launches a scroll in the given scope, setting isScrolling for
 * the duration and clearing it in finally.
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

internal class FocusGainedHandlerAlt(
    private val scope: CoroutineScope,
    private val optionalInt: MutableState<Int?>,
    private val enabledFlag: MutableState<Boolean>,
    private val density: Density,
    private val scrollState: ScrollState,
    private val isScrolling: MutableState<Boolean>,
    private val counter: MutableIntState
) : (FocusState) -> Unit {
    private fun onFocusChanged(focusState: FocusState) {
        if (focusState.isFocused && optionalInt.readOptionalInt() != null) {
            enabledFlag.setFlagEnabled(true)
            scope.launch {
                isScrolling.setFlag(true)
                val threshold = with(density) { 22.dp.toPx() }
                val targetTop = optionalInt.readOptionalInt()
                var pixelsToScroll = 0
                if (targetTop != null) {
                    val currentBottom = counter.readCount()
                    // The margin is 22 dp in pixels plus a fixed 16 px. Example: counter 900,
                    // offset 800, density 2 gives 900 - 800 + 44 + 16 = 160 px. A null offset on
                    // the re-read leaves 0.
                    pixelsToScroll = currentBottom - targetTop + threshold.toInt() + 16
                }
                try {
                    // Only a positive amount animates; zero or a negative amount does nothing.
                    if (pixelsToScroll > 0) scrollState.animateScrollTo(scrollState.value + pixelsToScroll)
                } finally {
                    isScrolling.setFlag(false)
                }
            }
        }
    }

    override fun invoke(focusState: FocusState) = onFocusChanged(focusState)
}
