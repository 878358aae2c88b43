/*
 * Runs a layout pass by handing both steps to the measurer. Reading the shared state ties this
 * pass to that state. performMeasure then gives the layout size and fills a placeables map, and
 * layout places each child at that size from the same map.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package sdui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Measurer2

internal class ConstraintMeasurePolicy(
    private val state: MutableState<*>,
    private val measurer: Measurer2,
    private val set: ConstraintSet,
    private val measureFlags: Int,
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // performMeasure fills this map and performLayout reads it, so both steps use the same
        // placeables.
        val placeables = mutableMapOf<Measurable, Placeable>()
        // Read so that measuring is redone when the state changes
        state.value
        val (layoutWidth, layoutHeight) = measurer.performMeasure(
            constraints,
            layoutDirection,
            set,
            measurables,
            placeables,
            measureFlags,
        )
        return layout(layoutWidth, layoutHeight) {
            with(measurer) { performLayout(measurables, placeables) }
        }
    }
}
