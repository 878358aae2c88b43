package app.payment.tipping

sealed class DriverTip {
    /**
     * The tip option at tipIndex, with its value.
     */
    data class Selected(override val tipIndex: Int, override val tipValue: Int) : DriverTip(), DriverTipAction
}
