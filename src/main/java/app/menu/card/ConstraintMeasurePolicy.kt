/*
 * Supplies a Compose measure policy that hands both sizing and placement of the children to a
 * Measurer2, using a fixed ConstraintSet and optimization level. Measuring runs first and fills a
 * placeables map for that pass. The placement block then hands the same map to performLayout, so
 * layout uses exactly what measurement produced.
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
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Measurer2

/**
 * Represents the measure policy for a ConstraintLayout.
 */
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
        // A new map is made on every measure pass, so no placeables carry over from an earlier
        // pass.
        val placeables = mutableMapOf<Measurable, Placeable>()

        // Start tracking reads so that the measure policy can be recalculated when any of the
        // read items change.
        state.value

        val size = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet, measurables, placeables, optimizationLevel
        )
        // The reported size is whatever performMeasure returned; this block runs later, when
        // Compose places the children.
        return layout(size.width, size.height) {
            with(measurer) { performLayout(measurables, placeables) }
        }
    }
}
