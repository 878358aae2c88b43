/*
 * Adapts a ConstraintLayout Measurer2 into a Compose MeasurePolicy. Each measure pass hands the
 * children, incoming constraints, layout direction, ConstraintSet and type to performMeasure,
 * which fills a map of placeables and returns the size. The placement block then passes that same
 * map to performLayout. The suppressions make the library's internal Measurer2 API reachable.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package app.layout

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
    private val type: Int
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // A fresh map is built on each pass. performMeasure writes into it and performLayout reads
        // from it, so both calls must get this same instance.
        val measuredPlaceables = LinkedHashMap<Measurable, Placeable>()

        state.value // the measurePolicy should rerun when the state is changed.

        val measureResult = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            measuredPlaceables,
            type
        )

        return layout(measureResult.width, measureResult.height) {
            with(measurer) { performLayout(measurables, measuredPlaceables) }
        }
    }
}
