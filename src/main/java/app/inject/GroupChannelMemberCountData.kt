package app.inject

import app.util4.JsonObject

/**
 * One group channel entry; the raw object is kept beside the parsed URL and timestamp.
 */
data class GroupChannelMemberCountData(
    val obj: JsonObject,
    val channelUrl: String,
    val ts: Long,
)
