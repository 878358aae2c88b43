/*
 * Sets FocusProperties.next, so moving focus in the Next direction lands on the given requester.
 */
package ui.savedcards.form

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class NextFocusSetter(private val requester: FocusRequester) : (FocusProperties) -> Unit {
    override fun invoke(properties: FocusProperties) {
        properties.next = requester
    }
}
