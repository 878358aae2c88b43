/*
 * Message list query settings whose defaults are no filters, every message type, ReplyType.NONE, a
 * timestamp of Long.MAX_VALUE and a limit of 20.
 */
package params

import app.message.ReplyType
import channel.ChannelType
import channel.MessageType

internal data class PreviousMessageListQueryParams(
    val customTypesFilter: Collection<String>? = null,
    val messageTimestamp: Long = Long.MAX_VALUE,
    var reverse: Boolean = false,
    val messageTypeFilter: MessageType = MessageType.ALL,
    val senderUserIdsFilter: List<String>? = null,
    val replyType: ReplyType = ReplyType.NONE,
    var messagePayloadFilter: MessagePayloadFilter = MessagePayloadFilter(),
    val showSubchannelMessagesOnly: Boolean = false,
    var limit: Int = 20
){
    /**
     * These three are body properties, so they are outside the generated equals, hashCode,
     * toString and copy.
     */
    var channelType: ChannelType = ChannelType.GROUP
    var customType: String = ""
    var channelUrl: String = ""
}
