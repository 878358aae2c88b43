/*
 * Behaves the same as LayoutPlacementLambda: running it in a placement scope makes Measurer2
 * perform layout of the measurables using the placeable map. The suppressions allow access to
 * internal library members.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package search2

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class LayoutPlacementLambdaAlt(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val constraintSets: MutableMap<Measurable, Placeable>
) : Function1<Placeable.PlacementScope, Unit> {

    override fun invoke(p1: Placeable.PlacementScope) {
        with(measurer) { p1.performLayout(measurables, constraintSets) }
    }

}
