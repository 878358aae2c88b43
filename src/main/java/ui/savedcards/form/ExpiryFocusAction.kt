/*
 * Acts as a no-argument callback that enables the shared flag through setFlagEnabled and only then
 * asks the given FocusRequester for focus.
 */
package ui.savedcards.form

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

internal class ExpiryFocusAction(
    private val requester: FocusRequester, private val state: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() = focusAndShowExpiry()

    private fun focusAndShowExpiry() {
        setFlagEnabled(state, true)
        requester.requestFocus()
    }
}
