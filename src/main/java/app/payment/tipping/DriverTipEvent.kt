package app.payment.tipping

/**
 * Data objects give name-based toString and singleton equality.
 */
sealed class DriverTipEvent {
    data object IncreaseDriverTip: DriverTipEvent()
    data object AttemptIncreaseDriverTip: DriverTipEvent()
    data object DecreaseDriverTip: DriverTipEvent()
    data object OrderUpdate: DriverTipEvent()
    data object Idle : DriverTipEvent()
}
