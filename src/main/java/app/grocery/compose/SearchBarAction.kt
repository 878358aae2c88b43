package app.grocery.compose

import app.ui.crosssell.CrossSellAction

/**
 * SearchBarAction
 *
 * Wrapper for creating a lambda Callback.
 *
 */
class SearchBarAction(
    private val onEvent: (CrossSellAction) -> Unit
) : (() -> Unit) {

    /**
     * Lets this object be passed wherever a () -> Unit callback is expected.
     */
    override fun invoke() {
        sendSearchBarEvent()
    }

    fun sendSearchBarEvent() {
        // A tap on the search control always sends ShowSearch.
        onEvent(CrossSellAction.ShowSearch)
    }
}
