/*
 * Holds one invite's status, link, message and sender and friend names and phones; Gson maps the
 * snake_case JSON keys onto these properties.
 */
package com.galvevo.domain.model.invites

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so an invite can be built with no arguments; Parcelize generates the
 * Parcelable code for passing it between Android components.
 */
@Serializable
@Parcelize
data class InviteDTO(
    val uuid: String = "",
    var status: String = "",
    var received: Boolean = false,
    @SerializedName("invite_link")
    var inviteLink: String = "",
    @SerializedName("invite_message")
    var inviteMessage: String = "",
    @SerializedName("sender_nickname")
    var senderName: String? = "",
    @SerializedName("sender_phone")
    var senderPhone: String? = "",
    @SerializedName("friend_nickname")
    var friendName: String = "",
    @SerializedName("friend_phone")
    var friendPhone: String = ""

)  : Parcelable, java.io.Serializable
