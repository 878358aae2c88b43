/*
 * Layout callback that stores the element's vertical window position, truncated to whole pixels,
 * into totalState through writeTotal on each call.
 */
package ui.savedcards.form

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow

internal class PositionTracker(
    private val totalState: MutableIntState,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coords: LayoutCoordinates) {
        writeTotal(totalState, coords.positionInWindow().y.toInt())
    }
}
