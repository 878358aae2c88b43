/*
 * Parses a member-count event into typed lists of group channel and open channel entries. Both
 * lists are built once, at construction. Each entry keeps its raw JsonObject beside the fields
 * taken from it.
 */
package app.inject

import app.util4.getIntOrNull
import app.util4.getListOrDefault
import app.util4.getLongOrNull
import app.util4.getStringOrNull
import chat.command.ReceiveCommand
import command.CommandType
import com.google.gson.JsonObject

class MemberCountCommand(payload: String) :
    ReceiveCommand(sendCommandType = CommandType.MCNT, payload = payload) {

    val groupChannels: List<GroupChannelMemberCountData> =
        getListOrDefault(json, "group_channels", emptyList<JsonObject>()).mapNotNull { obj: JsonObject ->
            val channelUrl = obj.getStringOrNull("channel_url") ?: return@mapNotNull null
            val ts = obj.getLongOrNull("ts") ?: return@mapNotNull null
            GroupChannelMemberCountData(obj, channelUrl, ts)
        }

    val openChannels: List<OpenChannelMemberCountData> =
        getListOrDefault(json, "open_channels", emptyList<JsonObject>()).mapNotNull { obj: JsonObject ->
            val channelUrl = obj.getStringOrNull("channel_url") ?: return@mapNotNull null
            val ts = obj.getLongOrNull("ts") ?: return@mapNotNull null
            // Open channel entries also need participant_count, so an entry with a URL and ts but
            // no count is skipped.
            val participantCount = obj.getIntOrNull("participant_count") ?: return@mapNotNull null
            OpenChannelMemberCountData(obj, channelUrl, ts, participantCount)
        }
}
