/*
 * Body content: styled header text, bullet strings, and an optional button label and URL.
 */
package app.cart.nudge

data class CalmeZoBodyUiState(
  val headerValues: List<CalmeZoStylizedTextUiState>,
  val bullets: List<String>,
  val buttonText: String?,
  val buttonUrl: String?,
)
