package app.channel.sync

import app.message.BaseMessage2
import channel.GroupChannel

/**
 * True when the message is newer than the channel's message offset, so the offset (chat history
 * reset or deletion) does not hide it. The same rule decides the channel's visible last message.
 */
internal fun BaseMessage2.isLastMessageOlderThan(channel: GroupChannel): Boolean =
    createdAt > channel.messageOffset.getMaxTimestamp()
