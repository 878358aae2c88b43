/*
 * Closed set of tip-picker selections, from showing the options to Done, whose index and value
 * both default to null.
 */
package app.payment.tipping

sealed class TipSelection {
    object TipOptionsShown : TipSelection(), TipInput
    object TipOptionsHidden : TipSelection(), TipInput
    /**
     * Overrides tipIndex and tipValue from DriverTipAction, as CustomSelected does.
     */
    data class TipSelected(override val tipIndex: Int, override val tipValue: Int) : TipSelection(), DriverTipAction
    data class MoreSelected(val tipIndex: Int) : TipSelection()
    data class CustomSelected(override val tipIndex: Int, override val tipValue: Int) : TipSelection(), DriverTipAction
    data class Done(val tipIndex: Int? = null, val tipValue: Int? = null) : TipSelection()
}
