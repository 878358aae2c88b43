package listeners

import com.galvevo.food.core.datamodel.dto.friends.FriendDTO

/**
 * Receives the taps of the gifts tab's friends row: a friend, "add friends" or "see all".
 */
interface GiftTabListener {
    fun onFriendSelected(friend: FriendDTO)

    fun onAddFriendsRequested()

    fun onFriendsRequested()

    fun onInviteFriends() = onAddFriendsRequested()

    fun onSeeAllFriends() = onFriendsRequested()
}
