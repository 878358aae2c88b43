/*
 * Click handler that raises a shared MutableIntState quantity by one, then reports the new value
 * for this item and index as a PendingCartEvent whose last flag is true.
 */
package app.layout

import androidx.compose.runtime.MutableIntState
import app.productdetail.LandingViewEvent

internal class IncrementStepAction(
    private val onEvent: (LandingViewEvent.PendingCartEvent) -> Unit,
    private val itemId: Int,
    private val index: Int,
    private val state: MutableIntState
) : () -> Unit {
    override fun invoke() {
        val newQty = state.intValue + 1
        // The state is updated before onEvent runs, so a handler reading it sees the new count.
        state.intValue = newQty
        onEvent(
            LandingViewEvent.PendingCartEvent(
                itemId,
                newQty,
                index,
                null,
                true
            )
        )
    }
}
