/*
 * Pairs a channel with its cached message count as a value object. Two instances are equal only
 * when both channel and count match.
 */
package app.cacheconfig

import channel.BaseChannel

/**
 * Bundles up a channel and its cached message count.
 */
class CachedBaseChannelInfo internal constructor(val channel: BaseChannel, val cachedMessageCount: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CachedBaseChannelInfo) return false
        if (channel != other.channel) return false
        if (cachedMessageCount != other.cachedMessageCount) return false
        return true
    }

    /**
     * Combines the same two fields that equals compares, keeping equal instances' hashes equal.
     */
    override fun hashCode(): Int = channel.hashCode() * 31 + cachedMessageCount.hashCode()

    /**
     * Prints the channel through describe().
     */
    override fun toString(): String = "CachedBaseChannelInfo(channel=${channel.describe()}, cachedMessageCount=$cachedMessageCount)"

}
