package com.galvevo.food.common.listeners

import com.galvevo.food.core.datamodel.dto.friends.FriendDTO

/**
 * Receives the friend picked in a friends feed, e.g. to send a gift to or request one from.
 */
interface FeedActionListener {
    fun onFriendSelected(friend: FriendDTO)
}
