/*
 * Holds an id, defaulting to 0, and an optional friend list that Gson reads from the JSON key
 * items.
 */
package com.galvevo.domain.model.friends

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class FriendsDTO(
    var id: Int = 0,

    @field:SerializedName("items")
    var friends: List<FriendDTO>? = null
)
