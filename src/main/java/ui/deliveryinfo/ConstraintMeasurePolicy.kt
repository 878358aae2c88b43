/*
 * Measures and places children through a Measurer2 driven by a given ConstraintSet. measure()
 * first reads recomposeTrigger, so any change to that state re-runs measurement. performMeasure
 * then fills a placeables map and returns the size that is reported to layout(). performLayout
 * later reads the same map, so measuring must finish before placement. The suppressions let the
 * file reach internal constraintlayout members.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package ui.deliveryinfo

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
    private val recomposeTrigger: MutableState<Any>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSet,
    private val optimizationLevel: Int
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {

        // A fresh map is built on every pass: performMeasure fills it and performLayout reads it,
        // so no placeables carry over between passes.
        val placeables = mutableMapOf<Measurable, Placeable>()

        // Read the state so that a change to it triggers a new measure pass
        recomposeTrigger.value

        val measureResult = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            placeables,
            optimizationLevel
        )

        // The reported size is the one the measurer computed from the constraint set, within the
        // incoming constraints.
        return layout(
            measureResult.width,
            measureResult.height
        ) {
            with(measurer) { performLayout(
                measurables,
                placeables
            ) }
        }
    }
}
