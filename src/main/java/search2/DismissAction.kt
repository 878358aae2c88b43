/*
 * A no-argument callback that reports a Dismiss keyboard action, whether it is invoked or dismiss
 * is called.
 */
package search2

import search2.SearchEvent.KeyboardAction.KeyboardActionType

internal class DismissAction(
    private val onEvent: (KeyboardActionType) -> Unit
) : () -> Unit {

    fun dismiss() {
        onEvent(KeyboardActionType.Dismiss)
    }

    override fun invoke() {
        dismiss()
    }

}
