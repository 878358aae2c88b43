/*
 * Handles the holder name field's IME action by launching a scroll, then enabling flagState and
 * requesting focus on the given requester. The launch does not wait, so the flag and focus change
 * happen right away, before the scroll finishes. The scroll distance is the gap between
 * counterState and the anchor plus 28dp.
 */
package ui.savedcards.form

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HolderNameDoneAction(
    private val scope: CoroutineScope,
    private val requester: FocusRequester,
    private val density: Density,
    private val scrollState: ScrollState,
    private val anchor: MutableState<Int?>,
    private val counterState: MutableIntState,
    private val flagState: MutableState<Boolean>,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) = onHolderNameDone(scope)

    private fun onHolderNameDone(keyboardScope: KeyboardActionScope) {
        scope.launch {
            val extraSpace = with(density) { 28.dp.toPx() }
            val position = readOptionalInt(anchor)
            // A null anchor gives 0 and no scroll; with counter 800, anchor 650 and 28.dp as 84px
            // at density 3, delta is 800 - 650 + 84 = 234.
            val delta = position?.let { readCounter(counterState) - it + extraSpace.toInt() } ?: 0
            if (delta > 0) scrollState.animateScrollTo(scrollState.value + delta)
        }
        setFlagEnabled(flagState, true)
        requester.requestFocus()
    }
}
