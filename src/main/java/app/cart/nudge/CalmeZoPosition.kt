package app.cart.nudge

/**
 * Where the cart shows the nudge: the top or the bottom slot; UNKNOWN (any unmatched server
 * value) hides both slots.
 */
enum class CalmeZoPosition(val label: String) {
    TOP("top"),
    BOTTOM("bottom"),
    UNKNOWN("unknown")
}
