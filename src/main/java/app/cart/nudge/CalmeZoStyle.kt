package app.cart.nudge

/**
 * Text style of a cart nudge line; label is the server's value, and anything unmatched maps to
 * UNKNOWN, which renders like LABEL_MEDIUM_BOOK.
 */
enum class CalmeZoStyle(val label: String) {
    BODY_MEDIUM_BOOK("body_medium_book"),
    HEADLINE_MEDIUM_BOLD("headline_medium_bold"),
    LABEL_LARGE_BOLD("label_large_bold"),
    LABEL_MEDIUM_BOOK("label_medium_book"),
    UNKNOWN("unknown")
}
