/*
 * Focus-properties block that makes the given requester the target of a Next move from the
 * modified element.
 */
package ui.savedcards.form

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class HolderNextFocusSetter(private val requester: FocusRequester) : (FocusProperties) -> Unit {
    override fun invoke(properties: FocusProperties) {
        properties.next = requester
    }
}
