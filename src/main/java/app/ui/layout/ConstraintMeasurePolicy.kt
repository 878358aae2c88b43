/*
 * Measures and places the children of a ConstraintLayout through the library's Measurer2 and an
 * inline-DSL constraint set. The file-level suppressions give access to these internal library
 * declarations. Each measure pass reads dirtyState and layoutState, so Compose measures again when
 * either changes. The measurer computes the overall size and fills the placeables map, and the
 * layout block then places the children from that same map.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package app.ui.layout

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

class ConstraintMeasurePolicy(
    private val dirtyState: MutableState<*>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val layoutState: MutableState<*>
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // performMeasure fills this map with a Placeable for each measurable, and performLayout
        // reads it back during placement.
        val placeables = LinkedHashMap<Measurable, Placeable>()
        // Read so that a change of the state triggers a new measure pass
        dirtyState.value
        // optimizationLevel is passed to the measurer unchanged.
        val measuredSize = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            placeables,
            optimizationLevel
        )
        // Read so that a change of the state triggers a new measure pass
        layoutState.value
        return layout(measuredSize.width, measuredSize.height) {
            with(measurer) { performLayout(measurables, placeables) }
        }
    }

}
