/*
 * Holds the friend list read from the items key, plus an id.
 */
package com.galvevo.food.core.datamodel.dto.friends

import com.google.gson.annotations.SerializedName

class FriendsDTO {
    @SerializedName("items")
    var friends: List<FriendDTO>? = null
    var id: Int = 0
}
