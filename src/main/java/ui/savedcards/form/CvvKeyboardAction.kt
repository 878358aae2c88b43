/*
 * Keyboard action that passes true to setFlagEnabled on the shared flag and then asks the
 * requester for focus, in that order. The keyboard scope argument is ignored.
 */
package ui.savedcards.form

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

internal class CvvKeyboardAction(
    private val requester: FocusRequester,
    private val enabledFlag: MutableState<Boolean>
) : (KeyboardActionScope) -> Unit {
    private fun onDone(keyboardScope: KeyboardActionScope) {
        enabledFlag.setFlagEnabled(true)
        requester.requestFocus()
    }

    override fun invoke(keyboardScope: KeyboardActionScope) = onDone(keyboardScope)
}
