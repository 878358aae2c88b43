package app.cachehandler

/**
 * Controls the background message sync that keeps cached channels' messages current;
 * MessageSyncManager implements it and ChannelCacheManager delegates to it.
 */
interface CacheEventHandler {
    /** Starts the sync workers again with the configured limit. */
    fun restartMessageSync()

    /** Stops every worker and drops queued and running sync tasks. */
    fun stopMessageSync()

    /** Disposes the sync tasks of the given channels. */
    fun disposeChannels(channelUrls: Collection<String>)
}
