/*
 * Describes one friend entry, serializable through Gson field names, kotlinx serialization and
 * Java Serializable, and tagged with a FriendViewType.
 */
package com.galvevo.domain.model.friends

import com.google.firebase.firestore.Exclude
import com.galvevo.domain.model.invites.InviteDTO
import com.google.gson.annotations.SerializedName

/**
 * type defaults to the constructor's viewType, so passing only viewType sets both; later writes to
 * either leave the other unchanged.
 */
@kotlinx.serialization.Serializable
data class FriendDTO (
    @SerializedName("friend_phone")
    var friendPhone: String,
    @SerializedName("friend_nickname")
    var friendName: String,
    private var viewType: FriendViewType = FriendViewType.UNKNOWN,
    val uuid: String? = null,
    @SerializedName("friend_id")
    val friendId: Int = 0,
    var status: String = "",
    var `public`: Boolean = false,
    @Exclude
    var type : FriendViewType = viewType,
    @Exclude
    var invite: InviteDTO? = null
): java.io.Serializable {

    enum class FriendViewType : java.io.Serializable {
        UNKNOWN,
        ADD,
        REQUESTED,
        SEND,
        GIFT_REQUEST
    }
}
