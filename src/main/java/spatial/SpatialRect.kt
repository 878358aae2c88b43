/*
 * Stores a rectangle as two corner SpatialOffsets, one for the top-left and one for the
 * bottom-right.
 */
package spatial

import androidx.compose.ui.geometry.Rect

data class SpatialRect private constructor(val topLeft: SpatialOffset, val bottomRight: SpatialOffset) {
    /**
     * Public callers build the rect from a Rect, so both corners get the same space.
     */
    constructor(rect: Rect, space: CoordinateSpace) : this(
        topLeft = SpatialOffset(rect.topLeft, space),
        bottomRight = SpatialOffset(rect.bottomRight, space),
    )

    companion object {
        // Both corners are unspecified, so isFinite returns false.
        fun createUnspecified(): SpatialRect = SpatialRect(
            topLeft = SpatialOffset.createUnspecified(),
            bottomRight = SpatialOffset.createUnspecified(),
        )
    }
}
