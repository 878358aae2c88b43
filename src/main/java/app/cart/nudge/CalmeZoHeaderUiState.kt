package app.cart.nudge

/**
 * Plain string lists, not styled text; either list may be empty.
 */
data class CalmeZoHeaderUiState(
  val headerValues: List<String>,
  val subHeaderValues: List<String>
)
