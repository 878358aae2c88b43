/*
 * Wraps a Measurer2 and its inputs as a (Placeable.PlacementScope) -> Unit, so that a placement
 * block runs performLayout on the scope it receives. The Suppress annotation lets this file
 * reference library declarations that are not otherwise visible.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
package ui.deliveryinfo

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class MeasurerPlacementLambda(
  private val measurer: Measurer2,
  private val measurables: List<Measurable>,
  private val constraints: MutableMap<Measurable, Placeable>,
) : (Placeable.PlacementScope) -> Unit {
  override fun invoke(scope: Placeable.PlacementScope) {
    return with(measurer) { scope.performLayout(measurables, constraints) }
  }
}
