/*
 * Combines an optional scenario, light and dark icon strings, a position, an expandable flag, and
 * optional header and body.
 */
package app.cart.nudge

data class CalmeZoUiState(
  val scenario: CalmeZoScenario?,
  val iconLight: String?,
  val iconDark: String?,
  val position: CalmeZoPosition,
  val expandable: Boolean,
  val header: CalmeZoHeaderUiState?,
  val body: CalmeZoBodyUiState?
)
