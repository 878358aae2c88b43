package com.galvevo.food.core.datamodel.dto.friends

import com.google.gson.annotations.SerializedName as c

class FriendsDTO {
    /**
     * Null until populated, so callers must handle a missing list.
     */
    @c("items")
    var friends: List<FriendDTO>? = null
    var id: Int = 0
}
