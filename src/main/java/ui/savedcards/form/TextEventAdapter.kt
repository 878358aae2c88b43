/*
 * Wraps each text value as it is in CardFormAction.OnCardNumberChanged and passes that action to
 * the callback.
 */
package ui.savedcards.form

import app.cards.form.CardFormAction

internal class TextEventAdapter(
    private val callback: (CardFormAction) -> Unit
) : (String) -> Unit {

    override fun invoke(text: String) {
        callback(CardFormAction.OnCardNumberChanged(text))
    }
}
