package app.cart.nudge

/**
 * Styled text lists; either list may be empty.
 */
data class CalmeZoHeaderUiState(
  val headerValues: List<CalmeZoStylizedTextUiState>,
  val subHeaderValues: List<CalmeZoStylizedTextUiState>
)
