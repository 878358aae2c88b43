/*
 * Holds the values of a group channel that list ordering compares, read once from a live channel
 * by the companion factory into an immutable data class.
 */
package app.channel.sync

import app.message.BaseMessage2
import channel.GroupChannel

data class GroupChannelSortData(
    val updatedAt: Long?,
    val createdAt: Long,
    val lastMessage: BaseMessage2?,
    val name: String,
    val url: String,
) {
    override fun toString(): String =
        "GroupChannelSortData(createdAt=$createdAt, lastMessage=${lastMessage?.summarizedToString()}, name='$name', url='$url')"

    companion object {
        /**
         * Reads the channel's fields at call time, so later changes to the channel are not
         * reflected; updatedAt is taken from syncedAt, and lastMessage is the visible last
         * message, which may be null.
         */
        fun fromGroupChannel(groupChannel: GroupChannel): GroupChannelSortData {
            return GroupChannelSortData(
                updatedAt = groupChannel.syncedAt,
                createdAt = groupChannel.createdAt,
                lastMessage = groupChannel.getVisibleLastMessage(),
                name = groupChannel.name,
                url = groupChannel.url
            )
        }
    }
}
