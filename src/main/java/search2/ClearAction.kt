/*
 * A no-argument callback that reports a Clear keyboard action; invoking it does the same as
 * onClear.
 */
package search2

import search2.SearchEvent.KeyboardAction.KeyboardActionType

internal class ClearAction(
    private val onEvent: (KeyboardActionType) -> Unit
) : () -> Unit {

    fun onClear() {
        onEvent(KeyboardActionType.Clear)
    }

    override fun invoke() {
        onClear()
    }

}
