/*
 * Models one friend read from JSON or built by the constructor, which sets phone, nickname and
 * view type and leaves status empty. Fields marked Exclude are skipped by Firestore's object
 * mapping.
 */
package com.galvevo.food.core.datamodel.dto.friends

import com.google.firebase.firestore.Exclude
import com.galvevo.food.core.datamodel.dto.invites.InviteDTO
import java.io.Serializable
import com.google.gson.annotations.SerializedName

class FriendDTO : Serializable {
    enum class FriendViewType {
        ADD,
        REQUESTED,
        SEND,
        GIFT_REQUEST,
    }

    @SerializedName("friend_id") var friendId: Int = 0
        private set

    @SerializedName("friend_nickname")
    var friendName: String
    var uuid: String? = null
        private set

    @SerializedName("friend_phone")
    var friendPhone: String
    var status: String
    var `public`: Boolean = false

    @Exclude
    var invite: InviteDTO? = null

    @Exclude
    var type: FriendViewType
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
     * Splits the phone into three characters, three characters and the rest, so "0612345678" gives
     * "061 234 5678". A phone shorter than six characters makes the slicing throw.
     */
    val friendPhoneFormatted: String
        get() {
            val first: String = friendPhone.slice(IntRange(0, 2))
            val second: String = friendPhone.slice(IntRange(3, 5))
            val third: String = friendPhone.substring(startIndex = 6)

            return "$first $second $third"
        }
}
