/*
 * Wraps an action callback as a no-argument function that also sends CardItemAction.OnDelete.
 */
package app.paygate

import app.cards.form.CardItemAction

class EditHandler(
    private val onAction: (CardItemAction) -> Unit
) : () -> Unit {
    fun dispatchEdit() = onAction(
        CardItemAction.OnDelete
    )

    override fun invoke() = dispatchEdit()
}
