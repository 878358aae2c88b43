/*
 * Matches a contact whose phone equals the user's profile phone, so refreshFriendList drops the
 * user's own entry.
 */
package com.galvevo.food.presentation.friends

import com.galvevo.food.core.datamodel.dto.friends.FriendDTO
import com.galvevo.food.facades.UserFacade

internal object OwnContactPredicate {
    fun isOwnContact(
        contact: FriendDTO
    ): Boolean {
        return contact.friendPhone == UserFacade.getInstance().getUserData().profile?.phone
    }
}
