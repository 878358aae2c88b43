/*
 * Extends the base message list parameters with a reply type and a flag for showing only
 * subchannel messages; the other eight arguments pass unchanged to BaseMessageListParams.
 */
package params

import app.message.ReplyType
import channel.MessageType

internal class MessageListParams(previousResultSize: Int,
                        nextResultSize: Int,
                        messageType: MessageType,
                        customTypes: Collection<String>?,
                        senderUserIds: List<String>?,
                        inclusive: Boolean,
                        reverse: Boolean,
                        messagePayloadFilter: MessagePayloadFilter,
                        replyType: ReplyType,
                        showSubchannelMessagesOnly: Boolean
): BaseMessageListParams(previousResultSize,
    nextResultSize,
    messageType,
    customTypes,
    senderUserIds,
    inclusive,
    reverse,
    messagePayloadFilter
) {
    /**
     * Both added values are set once from the constructor, and private setters keep outside code
     * from changing them.
     */
    var replyType: ReplyType = replyType
        private set
    var isShowSubchannelMessagesOnly: Boolean = showSubchannelMessagesOnly
        private set

    companion object;
    /**
     * Prints the two added fields first, then appends the base class's own string.
     */
    override fun toString(): String {
        return "MessageListParams(replyType=$replyType, showSubchannelMessagesOnly=$isShowSubchannelMessagesOnly) ${super.toString()}"
    }
}
