/*
 * Passes only OnFieldFocusChanged and OnCardNumberChanged actions on to the callback. Every other
 * CardFormAction is dropped without any effect.
 */
package ui.savedcards.form

import app.cards.form.CardFormAction

internal class EventFilterKG(
    private val callback: (CardFormAction) -> Unit
) : (CardFormAction) -> Unit {

    override fun invoke(event: CardFormAction) {
        when (event) {
            is CardFormAction.OnFieldFocusChanged -> callback(event)
            is CardFormAction.OnCardNumberChanged -> callback(event)
            else -> { /* Skip other events */ }
        }
    }
}
