/*
 * Adapts a (Boolean) -> Unit callback to the shared detailsVisible state by passing each value it
 * receives to setDetailsVisible.
 */
package app.ui.layout

import androidx.compose.runtime.MutableState

class BooleanStateSetter(
    private val detailsVisible: MutableState<Boolean>
) : Function1<Boolean, Unit> {

    override fun invoke(value: Boolean) {
        updateState(value)
    }

    private fun updateState(value: Boolean) {
        setDetailsVisible(detailsVisible, value)
    }

}
