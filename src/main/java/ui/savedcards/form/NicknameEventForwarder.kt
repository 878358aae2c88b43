/*
 * Passes nickname changes and field focus changes through to onEvent and ignores any other form
 * action, since the when has no else branch.
 */
package ui.savedcards.form

import app.cards.form.CardFormAction

/**
 * Forwards only selected form events to [onEvent].
 */
internal class NicknameEventForwarder(
    private val onEvent: (CardFormAction) -> Unit,
) : (CardFormAction) -> Unit {
    override fun invoke(event: CardFormAction) {
        when {
            event is CardFormAction.OnNicknameChanged -> onEvent(event)
            event is CardFormAction.OnFieldFocusChanged -> onEvent(event)
        }
    }
}
