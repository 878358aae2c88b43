/*
 * Keeps the local switch state and the form in step: each toggle first writes isChecked into
 * state, then sends OnDefaultSwitchChanged with the same value.
 */
package ui.savedcards.form

import androidx.compose.runtime.MutableState
import app.cards.form.CardFormAction

/**
 * Updates the visible switch state and notifies [onEvent].
 */
internal class ToggleHandler(
    private val onEvent: (CardFormAction) -> Unit,
    private val state: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        setChecked(state, isChecked)
        onEvent(CardFormAction.OnDefaultSwitchChanged(isChecked))
    }
}
