/*
 * Passes only OnCvvChanged and OnFieldFocusChanged actions on to the callback. Every other
 * CardFormAction is dropped without any effect.
 */
package ui.savedcards.form

import app.cards.form.CardFormAction

internal class EventFilterHK(
    private val callback: (CardFormAction) -> Unit
) : (CardFormAction) -> Unit {

    override fun invoke(event: CardFormAction) {
        when (event) {
            is CardFormAction.OnCvvChanged -> callback(event)
            is CardFormAction.OnFieldFocusChanged -> callback(event)
            else -> { /* Skip other events */ }
        }
    }
}
