/*
 * Wraps an action callback as a no-argument function that sends CardItemAction.OnDelete.
 */
package app.paygate

import app.cards.form.CardItemAction

class DeleteHandler(
    private val onAction: (CardItemAction) -> Unit
) : () -> Unit {
    fun dispatchDelete() = onAction(
        CardItemAction.OnDelete
    )

    override fun invoke() = dispatchDelete()
}
