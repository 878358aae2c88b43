/*
 * Measures a ConstraintLayout's children through a Measurer2 against a fixed ConstraintSet, then
 * places them from that same measurement. The placeables map filled during measuring is the one
 * passed to placement, so both calls must share it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package app.constraintlayout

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
    private val state: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSet,
    private val flags: Int) : MeasurePolicy{

    override fun MeasureScope.measure(measurables: List<Measurable>,
                                      constraints: Constraints): MeasureResult {
        // Filled by performMeasure and read back by performLayout. A fresh map for each pass keeps
        // results from earlier passes out.
        val placeables = mutableMapOf<Measurable, Placeable>()
        // Read the state so that a change to it triggers a new measurement.
        state.value
        val size = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            placeables,
            flags
        )
        // The size comes from the measurer, and placement runs later, inside the layout block.
        return layout(size.width, size.height) {
            with(measurer) { performLayout(measurables, placeables) }
        }
    }
}
