package ui.savedcards.form

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

/**
 * Sets the flag and moves focus to [requester] when the expiry field is done.
 */
internal class ExpiryDoneAction(
    private val requester: FocusRequester,
    private val state: MutableState<Boolean>,
) : (KeyboardActionScope) -> Unit {
    /**
     * Sets the flag before moving focus, so anything reacting to the focus change already sees it
     * true.
     */
    override fun invoke(scope: KeyboardActionScope) {
        setFlagEnabled(state, true)
        requester.requestFocus()
    }
}
