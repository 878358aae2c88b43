package com.galvevo.domain.model.invites

import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys decode to empty values; only the sender name and phone
 * may hold null.
 */
@Serializable
@Parcelize
data class InviteDTO(
    val uuid: String = "",
    var status: String = "",
    var received: Boolean = false,
    @JsonKey("invite_link")
    var inviteLink: String = "",
    @JsonKey("invite_message")
    var inviteMessage: String = "",
    @JsonKey("sender_nickname")
    var senderName: String? = "",
    @JsonKey("sender_phone")
    var senderPhone: String? = "",
    @JsonKey("friend_nickname")
    var friendName: String = "",
    @JsonKey("friend_phone")
    var friendPhone: String = ""

)  : Parcelable, java.io.Serializable
