package app.grocery.compose

import app.ui.crosssell.CrossSellAction

/**
 * SheetBarAction
 *
 * Wrapper for creating a lambda Callback.
 *
 */
class SheetBarAction(
    private val onEvent: (CrossSellAction) -> Unit
) : (() -> Unit) {

    /**
     * Lets this object be passed wherever a () -> Unit callback is expected.
     */
    override fun invoke() {
        sendSheetBarEvent()
    }

    fun sendSheetBarEvent() {
        // A tap on the bar always sends CloseSheet.
        onEvent(CrossSellAction.CloseSheet)
    }
}
