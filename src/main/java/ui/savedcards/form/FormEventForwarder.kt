/*
 * Filters form actions, passing only expiry-date changes and field focus changes to onEvent and
 * dropping every other action unseen.
 */
package ui.savedcards.form

import app.cards.form.CardFormAction

/**
 * Forwards only selected form events to [onEvent].
 */
internal class FormEventForwarder(
    private val onEvent: (CardFormAction) -> Unit,
) : (CardFormAction) -> Unit {
    override fun invoke(event: CardFormAction) {
        when {
            event is CardFormAction.OnExpiryDateChanged ||
                    event is CardFormAction.OnFieldFocusChanged -> onEvent(event)
        }
    }
}
