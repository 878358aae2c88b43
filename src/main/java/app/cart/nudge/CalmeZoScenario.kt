package app.cart.nudge

/**
 * The scenario a cart nudge was sent for; label is the server's value. No scenario is handled
 * specially on the client, so every server value maps to UNKNOWN.
 */
enum class CalmeZoScenario(val label: String) {
    UNKNOWN("unknown")
}
