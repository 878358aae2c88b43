/*
 * A no-argument callback whose only work is requesting focus on the given requester.
 */
package ui.savedcards.form

import androidx.compose.ui.focus.FocusRequester

internal class FocusRequestAction2(private val requester: FocusRequester) : () -> Unit {
    override fun invoke() {
        requester.requestFocus()
    }
}
