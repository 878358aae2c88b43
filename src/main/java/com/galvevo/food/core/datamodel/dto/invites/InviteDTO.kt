package com.galvevo.food.core.datamodel.dto.invites

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c

class InviteDTO : Serializable {
    val uuid: String = ""
    var status: String = ""

    /**
     * The sender fields are nullable, unlike the friend fields, so check them before use.
     */
    @c("sender_nickname")
    var senderName: String? = ""

    @c("sender_phone")
    var senderPhone: String? = ""

    @c("friend_nickname")
    var friendName: String = ""

    @c("friend_phone")
    var friendPhone: String = ""

    var received: Boolean = false

    @c("invite_link")
    var inviteLink: String = ""

    @c("invite_message")
    var inviteMessage: String = ""
}
