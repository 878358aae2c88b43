package gifting

/**
 * Receives the empty-state and close buttons of a gift list page (GiftsFragment2): the host
 * decides where each action leads.
 */
interface CloseListener {

    fun onAction(action: CloseAction)

    enum class CloseAction {
        ADD_FRIENDS,
        SEND_GIFTS,
        ORDER_NOW,
        CANCEL
    }
}
