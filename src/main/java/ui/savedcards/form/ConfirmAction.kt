/*
 * Serves as a no-argument confirm callback that turns one press into a single form action, chosen
 * by isNewCard when the object is built.
 */
package ui.savedcards.form

import app.cards.form.CardFormAction

/**
 * Dispatches the add-card click or the confirmation event.
 */
internal class ConfirmAction(
    private val isNewCard: Boolean,
    private val onEvent: (CardFormAction) -> Unit,
    private val successMessage: String,
    private val errorMessage: String,
) : () -> Unit {
    override fun invoke() = onConfirm()

    private fun onConfirm() {
        if (isNewCard) {
            // Both message strings travel inside the action itself; nothing in this class displays
            // them.
            onEvent(CardFormAction.OnAddCardClicked(successMessage, errorMessage))
        } else {
            onEvent(CardFormAction.AddCardConfirmed)
        }
    }
}
