package app.database

import channel.BaseChannel

/**
 * The cached channels, one row per channel url.
 */
interface ChannelDao : Dao {
    fun get(channelUrl: String): BaseChannel?

    fun fetchAll2(): List<BaseChannel>

    fun hasChannel2(channelUrl: String): Boolean

    /**
     * (channel url, custom type) of every channel whose custom type is in [customTypes].
     */
    fun loadChannelUrls2(customTypes: List<String>): List<Pair<String, String>>

    /**
     * Returns the row id.
     */
    fun upsert2(channel: BaseChannel): Long

    /**
     * False when there was nothing to write.
     */
    fun upsertAll2(channels: Collection<BaseChannel>): Boolean

    /**
     * Drops the last message of each channel whose last message is older than its purge offset.
     */
    fun resetLastMessage2(messagePurgeOffset: Map<String, Long>)

    /**
     * Returns the number of deleted rows.
     */
    fun deleteAll2(channelUrls: List<String>): Int
}
