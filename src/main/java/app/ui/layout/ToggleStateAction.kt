/*
 * Flips the boolean state and sets knownDirty on the constraint set. That flag tells
 * ConstraintLayout to rebuild its constraints, so blocks that read the state see the new value.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package app.ui.layout

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class ToggleStateAction(
    private val state: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : Function0<Unit> {

    override fun invoke() {
        state.value = !state.value
        constraintSet.knownDirty = true
    }

}
