/*
 * Compose measure policy that hands the sizing and placing of its children to a ConstraintLayout
 * measurer, using a fixed constraint set and optimization level. Each measure pass reads the
 * state, asks the measurer for a layout size from the incoming constraints, reports that size,
 * then lets the measurer place the children.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package app.item

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Measurer2

class ConstraintMeasurePolicy(
    private val state: MutableState<*>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSet,
    private val optimizationLevel: Int
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val rootConstraints: Constraints = constraints
        // Shared by both phases: the same map goes to performMeasure and later to performLayout,
        // so placement works from what measuring recorded.
        val measurableMap = mutableMapOf<Measurable, Placeable>()
        // Read so that measurement is redone when the state changes
        state.value
        val layoutSize = measurer.performMeasure(
            rootConstraints,
            layoutDirection,
            constraintSet,
            measurables,
            measurableMap,
            optimizationLevel,
        )
        return layout(layoutSize.width, layoutSize.height) {
            with(measurer) {
                performLayout(
                    measurables,
                    measurableMap
                )
            }
        }
    }
}
