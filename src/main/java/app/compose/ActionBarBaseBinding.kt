package app.compose

import androidx.compose.ui.geometry.Offset

/**
 * What the double-tap-and-drag gesture reports: a zoom step while the second finger drags, then
 * Cancel when the drag ends.
 */
sealed class ActionBarBaseBinding {
    /** [position] is where the second down landed; [zoom] is the clamped zoom for this move. */
    data class DragGesture(val position: Offset, val zoom: Float) : ActionBarBaseBinding()

    object Cancel : ActionBarBaseBinding()
}
