/*
 * Applies one fixed synced range to each channel it is called with and returns what
 * updateMessageChunk reports.
 */
package app.cache

import app.cachehandler.MessageChunk
import channel.GroupChannel

class ChannelSyncRangeMatcher(
    private val oldest: Long,
    private val latest: Long,
    private val prevDone: Boolean
) : (GroupChannel) -> Boolean {
    fun matchesRange(channel: GroupChannel): Boolean {
        return channel.updateMessageChunk(MessageChunk(oldest, latest, prevDone))
    }

    override fun invoke(channel: GroupChannel): Boolean {
        return matchesRange(channel)
    }
}
