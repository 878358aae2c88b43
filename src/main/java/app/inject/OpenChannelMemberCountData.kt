/*
 * Entry for an open channel member count: the group fields plus a participant count.
 */
package app.inject

import com.google.gson.JsonObject

data class OpenChannelMemberCountData(
    val obj: JsonObject,
    val channelUrl: String,
    val ts: Long,
    val participantCount: Int
)
