/*
 * Adapts a Measurer2 into a placement function by running its performLayout on a fixed list of
 * measurables and their placeables. The file-level suppressions let the code refer to declarations
 * whose visibility would otherwise block the call.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package app.paygate

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class PlacementLambda(
    private val measurer: Measurer2,
    private val list: List<Measurable>,
    private val map: MutableMap<Measurable, Placeable>
) : Function1<Placeable.PlacementScope, Unit> {
    /**
     * with(measurer) brings Measurer2's member extension performLayout into scope on the given
     * PlacementScope.
     */
    override fun invoke(scope: Placeable.PlacementScope) = with(measurer) { scope.performLayout(list, map) }
}
