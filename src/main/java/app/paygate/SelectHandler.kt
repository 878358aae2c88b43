/*
 * Wraps an action callback as a no-argument function that sends CardItemAction.OnReAdd.
 */
package app.paygate

import app.cards.form.CardItemAction

class SelectHandler(
    private val onAction: (CardItemAction) -> Unit
) : () -> Unit {
    fun dispatchSelect() = onAction(
        CardItemAction.OnReAdd
    )

    override fun invoke() = dispatchSelect()
}
