/*
 * Forwards only OnCardHolderNameChanged and OnFieldFocusChanged actions to the callback. All other
 * CardFormAction values are silently dropped.
 */
package ui.savedcards.form

import app.cards.form.CardFormAction

internal class EventForwarder(
    private val callback: (CardFormAction) -> Unit
) : (CardFormAction) -> Unit {

    override fun invoke(event: CardFormAction) {
        when (event) {
            is CardFormAction.OnCardHolderNameChanged,
            is CardFormAction.OnFieldFocusChanged -> callback(event)
            else -> { /* Skip other events */ }
        }
    }
}
