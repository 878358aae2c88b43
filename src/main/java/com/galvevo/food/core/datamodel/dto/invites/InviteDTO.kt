/*
 * Serializable invite record. Gson SerializedName maps the snake_case JSON keys to camelCase
 * fields. Strings default to empty, and only the two sender fields may hold null.
 */
package com.galvevo.food.core.datamodel.dto.invites

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class InviteDTO : Serializable {
    /**
     * Read-only in Kotlin, so only reflection-based deserialization can fill it.
     */
    val uuid: String = ""
    var status: String = ""

    @SerializedName("sender_nickname")
    var senderName: String? = ""

    @SerializedName("sender_phone")
    var senderPhone: String? = ""

    @SerializedName("friend_nickname")
    var friendName: String = ""

    @SerializedName("friend_phone")
    var friendPhone: String = ""

    var received: Boolean = false

    @SerializedName("invite_link")
    var inviteLink: String = ""

    @SerializedName("invite_message")
    var inviteMessage: String = ""
}
