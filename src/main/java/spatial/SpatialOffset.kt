/*
 * Pairs a Compose Offset with the CoordinateSpace it is expressed in.
 */
package spatial

import androidx.compose.ui.geometry.Offset

data class SpatialOffset constructor(val offset: Offset, val space: CoordinateSpace) {
    companion object {
        /**
         * The result reports isInfinite as true.
         */
        fun createUnspecified(): SpatialOffset = SpatialOffset(
            offset = Offset.Unspecified,
            space = CoordinateSpace.default()
        )
    }
}
