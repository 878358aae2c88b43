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

    /**
     * Tip dialogs the order review screen opens from its state: a Show event opens its dialog,
     * Handled marks it as shown, and None means there is nothing to open.
     */
    sealed class TipDialogEvent : DriverTipEvent()
    data object None : TipDialogEvent()
    data object Handled : TipDialogEvent()
    data object ShowTipInfo : TipDialogEvent()
    data object ShowCustomAmount : TipDialogEvent()
    data object ShowTipOptions : TipDialogEvent()
}
