/*
 * Measures and places children through a constraint set. Reading the trigger state makes measure
 * run again when that state changes. The children and an empty placeable map go to the measurer,
 * and its result sets the layout size. The same map is then passed to ConstraintPlacementBlock for
 * placement. The suppressions silence the compiler checks that would reject references to
 * non-public library declarations such as Measurer2.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package app.menu.card

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Measurer2

class ConstraintMeasurePolicy2(
    private val layoutTrigger: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSet,
    private val optimizationLevel: Int
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Read so that a change of the state measures the layout again
        layoutTrigger.value
        // Starts empty. performMeasure fills it with placeables for the measured children, and the
        // placement block reads them back, so both steps must share this one instance.
        val placeables = mutableMapOf<Measurable, Placeable>()

        val size: IntSize = measurer.performMeasure(
            constraints = constraints,
            layoutDirection = layoutDirection,
            constraintSet = constraintSet,
            measurables = measurables,
            placeableMap = placeables,
            optimizationLevel = optimizationLevel
        )

        return layout(
            width = size.width,
            height = size.height,
            placementBlock = ConstraintPlacementBlock(measurer, measurables, placeables)
        )
    }
}
