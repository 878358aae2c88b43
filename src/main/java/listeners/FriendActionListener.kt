package listeners

import com.galvevo.food.core.datamodel.dto.friends.FriendDTO

/**
 * Receives the taps on friends and contacts in the friend lists. Screens that do not offer an
 * action keep the empty default.
 */
interface FriendActionListener {
    /**
     * The user picked [friend], e.g. to send a gift to. On a contact row's Add button this is the
     * invite (the adapter calls this for every row), so by default it asks to invite.
     */
    fun onFriendSelected(friend: FriendDTO) = onFriendInvite(friend)

    /** The user asked to invite [friend], a contact not yet on the app. */
    fun onFriendInvite(friend: FriendDTO) {}

    /** The selection was cleared. */
    fun onSelectionCleared() {}

    /** The user chose to send a gift to the selected friend. */
    fun onGiftClick() {}
}
