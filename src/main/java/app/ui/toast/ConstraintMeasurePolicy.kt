/*
 * Sizes and places the toast's children through a ConstraintLayout measurer. The measure pass
 * hands the incoming constraints, the layout direction, `set`, the children and an empty placeable
 * map to `performMeasure`, which fills the map and returns the total size. The placement block
 * then asks the same measurer to position the children from that map.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package app.ui.toast

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Measurer2
import java.util.LinkedHashMap

// MeasurePolicy that measures and places the children through `measurer` using `set`.
//
// Reading `state.value` inside `measure` makes the measurement observe `state`.
internal class ConstraintMeasurePolicy(
    private val state: MutableState<Unit>,
    private val measurer: Measurer2,
    private val set: ConstraintSet,
    private val mode: Int,
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // `performMeasure` fills this map and `performLayout` reads it back, so both calls must
        // share this one instance within a pass.
        val placeables = LinkedHashMap<Measurable, Placeable>()
        // The value is thrown away. Without this read, writes to `state`, such as the one in
        // `ToastContentWithState`, would no longer re-run this measure pass.
        state.value
        val size = measurer.performMeasure(constraints, layoutDirection, set, measurables, placeables, mode)
        // The layout is exactly the size the measurer computed, even if that falls outside what
        // the parent offered.
        return layout(size.width, size.height) {
            with(measurer) { performLayout(measurables, placeables) }
        }
    }
}
