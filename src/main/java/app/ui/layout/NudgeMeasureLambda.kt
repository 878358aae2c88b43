/*
 * Placement lambda that calls the measurer's performLayout with the given measurables and their
 * placeables inside the supplied placement scope, so placement happens during the layout's
 * placement step.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package app.ui.layout

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class NudgeMeasureLambda(
    private val measurer: Measurer2,
    private val placeables: List<Measurable>,
    private val placements: MutableMap<Measurable, Placeable>,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(measurer) { scope.performLayout(placeables, placements) }
    }
}
