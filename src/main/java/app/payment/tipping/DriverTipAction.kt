package app.payment.tipping

/**
 * A tip choice: the index of the chosen option and its value.
 */
interface DriverTipAction {
    val tipIndex: Int
    val tipValue: Int
}
