/*
 * Handles the nickname field's IME action: only while the shared flag is enabled, it hides the
 * software keyboard when a controller exists and scrolls the form back to offset 0.
 */
package ui.savedcards.form

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Hides the keyboard and scrolls back to the top when the nickname field is done.
 */
internal class NicknameDoneAction(
    private val controller: SoftwareKeyboardController?, private val scope: CoroutineScope,
    private val state: MutableState<Boolean>, private val scrollState: ScrollState,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) = onImeDone(controller, scope)

    private fun onImeDone(
        controller: SoftwareKeyboardController?,
        scope: KeyboardActionScope,
    ) {
        if (isFlagEnabled(state)) {
            controller?.hide()
            // this.scope is the CoroutineScope field; the parameter named scope shadows it and is
            // only a KeyboardActionScope.
            this.scope.launch {
                scrollState.animateScrollTo(0)
            }
        }
    }
}
