/*
 * Focus-properties lambda that sets the wrapped requester as the next focus target, so moving
 * focus forward from the element goes to that requester.
 */
package ui.savedcards.form

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class FocusNextSetter(
    private val requester: FocusRequester
) : (FocusProperties) -> Unit {
    private fun configureFocus(focusProperties: FocusProperties) {
        focusProperties.next = requester
    }

    override fun invoke(focusProperties: FocusProperties) = configureFocus(focusProperties)
}
