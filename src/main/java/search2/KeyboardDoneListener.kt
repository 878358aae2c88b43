/*
 * Handles the keyboard's done action: it releases focus held through the given requester, clears
 * focus, then reports KeyboardDone. The action scope argument is not used.
 */
package search2

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import search2.SearchEvent.KeyboardAction.KeyboardActionType

internal class KeyboardDoneListener(
    private val focusRequester: FocusRequester,
    private val focusManager: FocusManager,
    private val onEvent: (KeyboardActionType) -> Unit
) : Function1<KeyboardActionScope, Unit> {

    fun onKeyboardDone(scope: KeyboardActionScope) {
        focusRequester.freeFocus()
        // With force = true, focus is cleared even if a node has captured it.
        focusManager.clearFocus(force = true)
        onEvent(KeyboardActionType.KeyboardDone)
    }

    override fun invoke(p1: KeyboardActionScope) {
        onKeyboardDone(p1)
    }
}
