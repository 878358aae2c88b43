/*
 * Receive command for a channel entry event. It reads the channel URL, participant count, enter
 * and edge timestamps and subchannel ID from the payload.
 */
package app.inject

import app.util4.getIntOrNull
import app.util4.getLongOrDefault
import app.util4.getStringOrDefault
import chat.command.ReceiveCommand
import command.CommandType

class EnterChannelCommand(payload: String) :
    ReceiveCommand(sendCommandType = CommandType.ENTR, payload = payload) {

    private val channelUrl = getStringOrDefault(json, "channel_url", "")
    /**
     * Only the participant count is nullable, while both timestamps fall back to 0 when they are
     * absent.
     */
    private val participantCount = json.getIntOrNull("participant_count")
    private val enterTs = getLongOrDefault(json, "enter_ts", 0)
    private val edgeTs = getLongOrDefault(json, "edge_ts", 0)
    private val subchannelId = getStringOrDefault(json, "subchannel_id", "")
}
