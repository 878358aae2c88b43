package app.channel.sync

import channelquery.GroupChannelListOrder
import channelquery.GroupChannelListQuery
import sync.ChannelSync

/**
 * Keeps the cached group channel lists in step with the server: a background sync per list order
 * fills the cache, and each order remembers which channels it has already synced.
 */
interface ChannelSyncController {
    /**
     * True once every order's background sync has reached the end of its list.
     */
    val isSyncCompleted: Boolean

    fun startChannelSync(useCache: Boolean)

    fun stopChannelSync()

    fun createChannelSync(query: GroupChannelListQuery): ChannelSync

    fun addSyncedChannels(order: GroupChannelListOrder, addedChannelUrls: List<String>?, removedChannelUrls: List<String>?)

    /**
     * The last channel synced so far in [order]; null before anything was synced.
     */
    fun getOldestChannel(order: GroupChannelListOrder): GroupChannelSortData?
}
