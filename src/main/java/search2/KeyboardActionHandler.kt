package search2

import androidx.compose.ui.platform.SoftwareKeyboardController
import search2.SearchEvent.KeyboardAction.KeyboardActionType

internal class KeyboardActionHandler(
    private val controller: SoftwareKeyboardController?,
    private val onEvent: (SearchEvent) -> Unit
) : Function1<KeyboardActionType, Unit> {

    // Hides the keyboard or emits a search state event, then always forwards the action itself.
    fun onAction(action: KeyboardActionType) {
        // Only the first matching branch runs, so a commit action never also emits
        // SearchStateEvent.
        when {
            action.isCommitAction() ->
                controller?.hide()
            action.isExecuteSearch() ->
                onEvent(SearchEvent.SearchStateEvent)
        }

        // Sent after the branch, so SearchStateEvent always arrives before this KeyboardAction.
        onEvent(SearchEvent.KeyboardAction(action))
    }

    override fun invoke(p1: KeyboardActionType) {
        onAction(p1)
    }

}
