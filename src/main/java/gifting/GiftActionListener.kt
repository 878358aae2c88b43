package gifting

import androidx.fragment.app.Fragment

/**
 * Receives the button actions of the gift feed's message pages (GiftFeedMessageFragment): retry a
 * failed load, or go and add friends when there is nobody to gift.
 */
interface GiftActionListener {

    fun onAction(actionType: ActionType, fragment: Fragment)

    enum class ActionType {
        ADD_FRIENDS,
        RETRY
    }
}
