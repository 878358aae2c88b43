/*
 * Focus callback that acts when its element gains focus while the optional int holds a value. It
 * passes true to setFlagEnabled and then launches a scroll in the given scope, setting isScrolling
 * to true while the scroll runs.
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

internal class FocusGainedHandler(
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
                val extraSpace = with(density) { 28.dp.toPx() }
                // Read again inside the coroutine because the value may have been cleared since
                // the check above; a null value then gives a scroll of 0.
                val targetTop = optionalInt.readOptionalInt()

                val scrollAmount = if (targetTop != null) {
                    val currentCardBottom = counter.readCounter()
                    // Example: counter 900, offset 800 and density 2 give a 56 px margin, so 900 -
                    // 800 + 56 = 156 px. A result of zero or less skips the animation.
                    currentCardBottom - targetTop + extraSpace.toInt()
                } else 0

                try {
                    if (scrollAmount > 0) {
                        scrollState.animateScrollTo(
                            scrollState.value + scrollAmount
                        )
                    }
                } finally {
                    // Runs even if the animation is cancelled, so the flag does not stay true.
                    isScrolling.setFlag(false)
                }
            }
        }
    }

    override fun invoke(focusState: FocusState) = onFocusChanged(focusState)
}
