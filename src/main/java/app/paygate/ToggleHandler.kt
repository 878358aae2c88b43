/*
 * Adapts a Boolean callback so that each toggle first writes the shared MutableState and then
 * reports the change as an action.
 */
package app.paygate

import androidx.compose.runtime.MutableState
import app.cards.form.CardItemAction

class ToggleHandler(
    private val onAction: (CardItemAction) -> Unit,
    private val state: MutableState<Boolean>,
) : (Boolean) -> Unit {

    fun onToggle(value: Boolean) {
        state.value = value
        // Reading state.value after the write means the action reports the value just stored.
        onAction(CardItemAction.OnSelectedStateChanged(state.value))
    }

    override fun invoke(value: Boolean) = onToggle(value)

}
