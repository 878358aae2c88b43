/*
 * Placement callback that writes the element's window y position into the int state through
 * writeCounter on each call. The float is truncated toward zero, so 123.9 is stored as 123.
 */
package ui.savedcards.form

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow

internal class PositionCapture(
    private val counter: MutableIntState
) : (LayoutCoordinates) -> Unit {
    private fun onPositioned(coordinates: LayoutCoordinates) {
        counter.writeCounter(coordinates.positionInWindow().y.toInt())
    }

    override fun invoke(coordinates: LayoutCoordinates) = onPositioned(coordinates)
}
