/*
 * Entry for a group channel member count: the raw JSON plus its channel URL and timestamp.
 */
package app.inject

import com.google.gson.JsonObject

data class GroupChannelMemberCountData(
    val obj: JsonObject,
    val channelUrl: String,
    val ts: Long,
)
