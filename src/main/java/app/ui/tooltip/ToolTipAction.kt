package app.ui.tooltip

/**
 * Defines user interactions
 */
sealed class ToolTipAction {

    /**
     * User clicked on tooltip
     */
    data object Click : ToolTipAction()

    /**
     * Dismissal carries both flags so the handler can decide what to show next.
     */
    data class DismissToolTip(val deliveryTimeAvailable: Boolean, val showChangeAddressTooltip : Boolean) : ToolTipAction()
}
