/*
 * Clears a channel's message chunk when used as a function value.
 */
package app.cache

import channel.GroupChannel

object ChannelUpdateAction : (GroupChannel) -> Unit {
    fun applyUpdate(channel: GroupChannel) {
        channel.resetMessageChunk()
    }

    override fun invoke(channel: GroupChannel) {
        applyUpdate(channel)
    }
}
