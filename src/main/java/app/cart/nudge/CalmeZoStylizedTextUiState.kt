/*
 * Pairs a nullable text with a color and a style.
 */
package app.cart.nudge

data class CalmeZoStylizedTextUiState(
  val text: String?,
  val color: CalmeZoColor,
  val style: CalmeZoStyle
)
