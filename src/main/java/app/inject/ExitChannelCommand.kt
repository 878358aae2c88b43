/*
 * Receive command for a channel exit event. It reads the same fields as the entry event, except
 * that it has no enter timestamp.
 */
package app.inject

import app.util4.getIntOrNull
import app.util4.getLongOrDefault
import app.util4.getStringOrDefault
import chat.command.ReceiveCommand
import command.CommandType

class ExitChannelCommand(payload: String) :
    ReceiveCommand(sendCommandType = CommandType.EXIT, payload = payload) {

    private val channelUrl = getStringOrDefault(json, "channel_url", "")
    /**
     * This is null when absent, whereas edge_ts falls back to 0.
     */
    private val participantCount = json.getIntOrNull("participant_count")
    private val edgeTs = getLongOrDefault(json, "edge_ts", 0)
    private val subchannelId = getStringOrDefault(json, "subchannel_id", "")
}
