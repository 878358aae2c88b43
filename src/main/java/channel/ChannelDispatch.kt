/*
 * Runs a block on the group channel behind a group or feed channel, and returns null for any other
 * type.
 */
package channel

internal inline fun <T> BaseChannel.dispatchToChannel(block: GroupChannel.() -> T): T? {
    return when (this.channelType) {
        ChannelType.GROUP -> (this as GroupChannel).block()
        ChannelType.FEED -> (this as FeedChannel).getGroupChannel().block()
        else -> null
    }
}
