/*
 * Wraps a layout step as a function object: when invoked with a placement scope, it calls the
 * measurer's performLayout in that scope on the given measurables and their placeables map.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package app.item

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class MeasurePlacementLambda(
    private val measurer: Measurer2, private val placeables: List<Measurable>,private val map: MutableMap<Measurable, Placeable>
        ) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(measurer) { scope.performLayout(placeables,map) }
    }
}
