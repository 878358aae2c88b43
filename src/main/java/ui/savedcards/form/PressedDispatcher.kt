/*
 * No-argument action that sends CardFormAction.ShowCvvInfoDialog to the callback each time it is
 * invoked.
 */
package ui.savedcards.form

import app.cards.form.CardFormAction

internal class PressedDispatcher(
    private val callback: (CardFormAction) -> Unit
) : () -> Unit {
    private fun dispatchPressed() = callback(CardFormAction.ShowCvvInfoDialog)

    override fun invoke() = dispatchPressed()
}
