/*
 * Measure policy that hands sizing and placement to the given measurer. Measure asks it for the
 * overall size from the incoming constraints, layout direction, constraint set, children and mode,
 * then lays out at that size and has the measurer place the children. Reading the state ties
 * remeasurement to changes of that state.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package ui.savedcards.form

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
    private val mode: Int
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // A new map is made on each measure pass, and the same map goes first to performMeasure
        // and then to performLayout, which links the two steps.
        val map = mutableMapOf<Measurable, Placeable>()
        state.value // Read so that a change of this state triggers a new measure
        val size = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            map,
            mode
        )
        return layout(size.width, size.height) {
            // Runs inside the placement block, so it only happens after performMeasure above has
            // returned.
            with(measurer) { performLayout(measurables, map) }
        }
    }
}
