/*
 * Click handler that lowers a shared MutableIntState quantity by one, then reports the new value
 * for this item and index as a PendingCartEvent whose last flag is false.
 */
package app.layout

import androidx.compose.runtime.MutableIntState
import app.productdetail.LandingViewEvent

internal class DecrementStepAction(
    private val onEvent: (LandingViewEvent.PendingCartEvent) -> Unit,
    private val itemId: Int,
    private val index: Int,
    private val state: MutableIntState
) : () -> Unit {
    override fun invoke() {
        // There is no lower bound, so from 0 it writes and sends -1.
        val newQty = state.intValue - 1
        state.intValue = newQty
        onEvent(
            LandingViewEvent.PendingCartEvent(
                itemId,
                newQty,
                index,
                null,
                false
            )
        )
    }
}
