package com.galvevo.food.core.datamodel.dto.friends

import com.google.firebase.firestore.n
import com.galvevo.food.core.datamodel.dto.invites.InviteDTO
import java.io.Serializable
import com.google.gson.annotations.SerializedName as c

class FriendDTO : Serializable {
    enum class FriendViewType {
        ADD,
        REQUESTED,
        SEND,
        GIFT_REQUEST,
    }

    @c("friend_id") var friendId: Int = 0
        private set

    @c("friend_nickname")
    var friendName: String
    var uuid: String? = null
        private set

    @c("friend_phone")
    var friendPhone: String
    var status: String
    var `public`: Boolean = false

    @n
    var invite: InviteDTO? = null

    @n
    var type: FriendViewType
    /**
     * Gets the same value as type at construction, but type stays publicly mutable and can later
     * differ.
     */
    private var viewType: FriendViewType

    constructor(
        friendPhone: String,
        friendName: String,
        viewType: FriendViewType
    ) {
        status = ""
        this.friendPhone = friendPhone
        this.friendName = friendName
        type = viewType
        this.viewType = viewType
    }

    /**
     * Groups the phone as 3+3+rest, e.g. "0123456789" becomes "012 345 6789".
     */
    val friendPhoneFormatted: String
        get() {
            // Throws when friendPhone has fewer than six characters, since both slices need those
            // indices.
            val first: String = friendPhone.slice(IntRange(0, 2))
            val second: String = friendPhone.slice(IntRange(3, 5))
            val third: String = friendPhone.substring(startIndex = 6)

            return "$first $second $third"
        }
}
