/*
 * Places children that were measured earlier. invoke runs inside the placement scope and has the
 * measurer lay out each measurable, using the placeables that the measure pass stored in the
 * shared map.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package app.menu.card

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class ConstraintPlacementBlock(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeables: MutableMap<Measurable, Placeable>
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(p1: Placeable.PlacementScope) {
        with(measurer) { p1.performLayout(measurables, placeables) }
    }
}
