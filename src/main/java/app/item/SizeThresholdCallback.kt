/*
 * Layout callback that passes the float state and 8.dp to setDpState only when the measured height
 * is 199 pixels or more; at 198, nothing happens.
 */
package app.item

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class SizeThresholdCallback(private val state: MutableState<Float>) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(coordinates: LayoutCoordinates) {
        if (coordinates.size.height >= 199) {
            setDpState(
                state,
                8.dp
            )
        }
    }
}
