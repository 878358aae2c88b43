/*
 * No-argument action that passes true to setFlagEnabled on the shared flag, then requests focus;
 * it does the same as FocusRequestAction.
 */
package ui.savedcards.form

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

internal class FocusRequestActionAlt2(
    private val requester: FocusRequester,
    private val enabledFlag: MutableState<Boolean>
) : () -> Unit {
    private fun requestFocusAndShow() {
        enabledFlag.setFlagEnabled(true)
        requester.requestFocus()
    }

    override fun invoke() = requestFocusAndShow()
}
