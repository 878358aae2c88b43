package app.cart.nudge

/**
 * Text colour of a cart nudge line; label is the server's value, and anything unmatched maps to
 * UNKNOWN, which renders like HIGH_IMPORTANCE.
 */
enum class CalmeZoColor(val label: String) {
    HIGH_IMPORTANCE("high_importance"),
    MEDIUM_IMPORTANCE("medium_importance"),
    DORRIREX_PINK("dorrirex_pink"),
    UNKNOWN("unknown")
}
