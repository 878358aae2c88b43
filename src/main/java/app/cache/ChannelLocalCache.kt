/*
 * Keeps an in-memory map of channels keyed by URL in front of a DAO-backed store, so callers share
 * one live channel object per URL instead of separate copies. Reads check the map first and fall
 * back to the DAO under the lock, optionally caching what they load. Writes go through
 * getOrCacheChannel, which merges an incoming object's JSON into the instance already cached
 * rather than replacing it, and then, depending on the CacheTarget, also persist group and feed
 * channels while logged in. One ReentrantLock serializes the slow paths and the upserts; it must
 * be reentrant because getChannelByQuery calls getChannelFromCache and getOrCacheChannel while
 * already holding it.
 */
package app.cache

import app.cache.CacheTarget.DB
import app.cache.CacheTarget.MEMORY
import app.cache.CacheTarget.MEMORY_AND_DB
import app.channel.sync.GroupChannelSortData
import app.database.ChannelDao
import app.listeners.ChannelCacheStore
import app.listeners.ListenerRegistry
import app.log.Logger
import app.sendbird.ChatContext
import app.util4.getBooleanOrDefault
import app.util4.getStringOrDefault
import channel.BaseChannel
import channel.ChannelType
import channel.ChannelType.FEED
import channel.ChannelType.GROUP
import channel.ChannelType.OPEN
import channel.GroupChannel
import app.channel.dispatchToChannel
import com.google.gson.JsonObject
import com.sendbird.android.exception.SendbirdException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * The createChannelInstance factory is called only from getChannelByQuery, when neither the map
 * nor the DAO has the URL; broadcaster receives onChannelChanged when message chunks are reset.
 */
internal class ChannelLocalCache(
    override val context: ChatContext,
    override val db: CacheStore,
    private val createChannelInstance: (channelType: ChannelType, payload: JsonObject) -> BaseChannel,
    private val broadcaster: ListenerRegistry<ChannelChangeListener> = ListenerRegistry(),
) : BaseDataSource<ChannelDao>(context, db), ChannelCacheManager2, ChannelCacheStore<ChannelChangeListener> {
    override val dao: ChannelDao
        get() = db.channelCache
    /**
     * A concurrent map lets the fast paths read without the lock; compound check-then-insert steps
     * still take the lock.
     */
    private val channelMap = ConcurrentHashMap<String, BaseChannel>()
    private val lock = ReentrantLock()

    override fun getChannelFromCache(
        channelUrl: String,
        shouldReadFromDb: Boolean,
        putInCache: Boolean,
    ): BaseChannel? {
        var channel = channelMap[channelUrl]
        // Only misses go to the DAO, and only when the caller allows it and the context is logged
        // in; otherwise a miss returns null.
        if (channel == null && shouldReadFromDb && context.isLoggedIn) {
            lock.withLock {
                // Re-read under the lock, since another thread may have loaded and cached the same
                // URL between the first check and acquiring the lock.
                channel = channelMap[channelUrl]

                if (channel == null) {
                    channel = loadChannel(channelUrl)
                    // With putInCache false the DAO instance is returned but not stored, so the
                    // next call loads a separate instance again.
                    if (putInCache) {
                        channel?.let {
                            getOrCacheChannel(it)
                        }
                    }
                }
            }
        }
        return channel
    }

    override fun allChannelsCached(): List<GroupChannel> =
        channelMap.values.filterIsInstance<GroupChannel>()

    /**
     * Returns the instance callers should keep: for MEMORY and MEMORY_AND_DB this is the cached
     * object after merging, not necessarily the argument.
     */
    override fun upsertChannel2(channel: BaseChannel, channelUpsertType: CacheTarget): BaseChannel {
        var processedChannel = channel
        lock.withLock {
            Logger.d(
                ">> ChannelDataSource::upsertChannel(), channel url: ${channel.url}, " +
                    "type: ${channel.channelType}, upsertType: $channelUpsertType"
            )
            when (channelUpsertType) {
                MEMORY -> {
                    // upsert only memory cache
                    processedChannel = getOrCacheChannel(processedChannel)
                }
                DB -> {
                    // update only db
                    if (channelMap[processedChannel.url] != null) {
                        processedChannel = getOrCacheChannel(processedChannel)
                    }
                    // Only group or feed channels are written, and only while logged in; open
                    // channels never reach the DAO here.
                    if (processedChannel.isGroupOrFeed && context.isLoggedIn) {
                        addDbJobInline(true) {
                            it.upsert2(processedChannel)
                        }
                    }
                }
                MEMORY_AND_DB -> {
                    // upsert both memory and db
                    processedChannel = getOrCacheChannel(processedChannel)
                    if (processedChannel.isGroupOrFeed && context.isLoggedIn) {
                        addDbJobInline(true) {
                            it.upsert2(processedChannel)
                        }
                    }
                }
            }
        }
        return processedChannel
    }

    override fun upsertChannels2(
        channels: List<BaseChannel>,
        channelUpsertType: CacheTarget,
    ): List<BaseChannel> {
        // The batch version issues one DAO job for the whole list, and both DB paths filter the
        // list the same way, so with two group channels and one open channel, two rows are
        // written.
        return lock.withLock {
            val upsertedChannels = mutableListOf<BaseChannel>()
            Logger.d(
                ">> ChannelDataSource::upsertChannels() ${channels.size}, ${channels.map { System.identityHashCode(it) }}"
            )
            when (channelUpsertType) {
                MEMORY -> {
                    channels.forEach {
                        upsertedChannels.add(getOrCacheChannel(it))
                    }
                }

                DB -> {
                    channels.forEach {
                        val currentChannel = if (channelMap[it.url] != null) {
                            getOrCacheChannel(it)
                        } else {
                            it
                        }
                        upsertedChannels.add(currentChannel)
                    }
                    addDbJobInline(true) {
                        upsertDirtyChannels(upsertedChannels, this, it)
                    }
                }

                MEMORY_AND_DB -> {
                    channels.forEach {
                        upsertedChannels.add(getOrCacheChannel(it))
                    }
                    addDbJobInline(true) {
                        upsertDirtyChannelsAgain(upsertedChannels, this, it)
                    }
                }
            }
            upsertedChannels
        }
    }

    override fun addListener(
        key: String,
        listener: ChannelChangeListener,
        isReplace: Boolean,
    ) {
        broadcaster.addListener(key, listener, isReplace)
    }

    override fun removeListener(listener: ChannelChangeListener) {
        broadcaster.removeListener(listener)
    }

    /**
     * Only the DAO is told about the purge offsets; cached channel objects are left as they are.
     */
    override fun resetLastMessage(messagePurgeOffset: Map<String, Long>) {
        Logger.d(">> ChannelDataSource::resetLastMessage(), messagePurgeOffset: $messagePurgeOffset")
        addDbJobInline(null) {
            it.resetLastMessage2(messagePurgeOffset)
        }
    }

    override fun deleteChannels2(channelUrls: List<String>, keepMemCache: Boolean): Int {
        Logger.d(">> ChannelDataSource::deleteChannels() channel urls=$channelUrls, keepMemCache=$keepMemCache")
        // With keepMemCache true, a URL counts only if found in memory or the DAO, and a DAO hit
        // is added to the map; with false, only URLs present in the map are removed. For ["a","b"]
        // with only "a" in memory and keepMemCache false, the DAO deletes just "a".
        val filteredList = channelUrls.mapNotNull { url ->
            if (keepMemCache) {
                getChannelFromCache(url, true, true)
            } else {
                removeFromMemoryCache(url)
            }?.url
        }
        // When no URL matched, the DAO is skipped and 0 is returned; 0 is also passed as the job's
        // default result.
        return if (filteredList.isNotEmpty()) {
            addDbJobForced2(0, false) {
                deleteChannelsFromDao(filteredList, it)
            }
        } else {
            0
        }
    }

    /**
     * Each object is resolved as a clean payload; objects whose conversion throws
     * SendbirdException are logged and skipped, so the result can be shorter than the input but
     * keeps its order.
     */
    override fun filterChannelsByQuery(
        type: ChannelType,
        channelObjects: List<JsonObject>,
    ): List<BaseChannel> {
        return lock.withLock {
            val channels = ArrayList<BaseChannel>()
            channelObjects.forEach {
                val channel: BaseChannel? = try {
                    getChannelByQuery(type, it, false)
                } catch (e: SendbirdException) {
                    Logger.w(">> LocalCacheManager::createChannels() failed to create channel")
                    null
                }
                if (channel != null) {
                    channels.add(channel)
                }
            }
            channels
        }
    }

    override fun clear() {
        Logger.d(">> ChannelDataSource::clearCache()")
        // Empties memory only; the DAO rows stay.
        channelMap.clear()
    }

    override fun filterCachedChannels(customTypes: List<String>): List<Pair<String, String>> {
        Logger.d(">> ChannelDataSource::loadChannelUrls(), customTypes: $customTypes")
        // The DAO supplies the URL pairs; an empty list is passed as the default.
        return addDbJobInline(defaultValue = listOf()) {
            loadChannelUrlsFromDao(customTypes, it)
        }
    }

    override fun removeChannelById(channelUrl: String): BaseChannel? {
        // Reads the channel from the DAO only; the memory map is neither consulted nor changed.
        return loadChannel(channelUrl)
    }

    override fun isEmpty(): Boolean {
        Logger.d(">> ChannelDataSource::clearDb()")
        // Chunks of every cached channel are reset and persisted before the DAO table is cleared.
        resetAllMessageChunk()
        // clearDao returns true after clearing, and true is also given as the default result.
        return addDbJobForced2(true, true) {
            clearDao(it)
        }
    }

    override fun removeChannels(channelUrls: List<String>) {
        Logger.d(">> ChannelDataSource::resetMessageChunk(). channels size: ${channelUrls.size}")
        // URLs not in the memory map are ignored entirely, neither notified nor written.
        val channels = channelUrls.mapNotNull {
            channelMap[it]
        }
        // Here listeners are notified inside the dispatched block just before the chunk reset; the
        // reset channels are then written back through the DB target.
        channels.forEach { channel ->
            dispatchToChannel(channel) {
                broadcaster.forEachListener {
                    onChannelChanged(channel)
                }
                it.resetMessageChunk()
            }
        }
        upsertChannels2(channels, CacheTarget.DB)
    }

    fun resetAllMessageChunk() {
        Logger.d(">> ChannelDataSource::resetAllMessageChunk()")
        // A snapshot list keeps the loop and the later upsert working on the same channels even if
        // the map changes meanwhile.
        val channels = channelMap.values.toList()
        channels.forEach { channel ->
            broadcaster.forEachListener {
                onChannelChanged(channel)
            }
            dispatchToChannel(channel) {
                it.resetMessageChunk()
            }
        }
        upsertChannels2(channels, CacheTarget.DB)
    }

    override fun getPendingChannels(): List<BaseChannel> {
            Logger.d(">> ChannelDataSource::loadAllChannelsWithoutMemCache()")
            return addDbJobInline<List<BaseChannel>>(defaultValue = emptyList()) {
                loadAllChannelsFromDao(it)
            }
        }

    override fun getChannelMeta(channelUrl: String): GroupChannelSortData? {
        // Reads straight from the DAO, bypassing the map; a missing row or a non-group channel
        // yields null.
        val channel = addDbJobInline(null) {
            getChannelFromDao(channelUrl, it)
        } as? GroupChannel ?: return null
        return GroupChannelSortData.fromGroupChannel(channel)
    }

    override fun getChannelByQuery(
        type: ChannelType,
        obj: JsonObject,
        dirty: Boolean,
    ): BaseChannel? {
        lock.withLock {
            val channelUrl = obj.getStringOrDefault("channel_url")
            Logger.d(
                ">> LocalCacheManager::createOrUpdateChannel() channel type=$type, channel url=$channelUrl, dirty=$dirty"
            )
            // An existing channel, from memory or the DAO, is updated in place so every holder
            // sees the new payload.
            val cachedChannel = getChannelFromCache(channelUrl, true, true)
            return if (cachedChannel != null) {
                updateChannelPayload(cachedChannel, obj, dirty)
                cachedChannel
            } else {
                // A new instance is built from the payload but not cached here; callers cache it
                // through an upsert.
                createChannelInstance(type, obj)
            }
        }
    }

    override fun hasChannel(channelUrl: String): Boolean {
        // An empty URL answers false without touching the map or the DAO; otherwise the map is
        // checked before the DAO.
        if (channelUrl.isEmpty()) {
            return false
        }
        return channelMap.containsKey(channelUrl) || addDbJobInline(defaultValue = false) {
            containsChannelInDao(channelUrl, it)
        }
    }

    fun getOrCacheChannel(channel: BaseChannel): BaseChannel {
        // Anonymous sessions get their own object back and nothing is stored.
        if (context.isAnonymous) {
            // don't cache channel for anonymous user
            return channel
        }
        var cachedChannel = channelMap[channel.url]

        if (cachedChannel == null) {
            cachedChannel = lock.withLock {
                // getOrPut under the lock makes racing inserts of the same URL settle on a single
                // instance.
                channelMap.getOrPut(channel.url) {
                    channel
                }
            }
        }
        val previousHash = System.identityHashCode(cachedChannel)
        val newHash = System.identityHashCode(channel)
        Logger.d("channel: ${cachedChannel.url}, previous: $previousHash, new: $newHash")
        // Different identities mean the argument is a copy: with A cached and a new B for the same
        // URL, B's JSON and dirty flag are applied to A, and A is returned.
        if (previousHash != newHash) {
            Logger.d("different instance case: (${channel.url}, ${channel.name})")
            val payload = channel.toJson()
            updateChannelPayload(cachedChannel, payload, channel.isDirty)
        }
        return cachedChannel
    }

    override fun getChannelsList(): List<BaseChannel> =
        channelMap.values.toList()

    /**
     * Merges a payload into an existing object. A clean payload is always applied; a dirty payload
     * is applied only when the channel is itself dirty, so a dirty update never overwrites clean
     * data.
     */
    private fun updateChannelPayload(
        channel: BaseChannel,
        payload: JsonObject,
        dirty: Boolean,
    ) {
        Logger.d("updateChannelPayload. channel dirty: ${channel.isDirty}, payload dirty: $dirty")
        // a dirty payload must not overwrite a channel that is not dirty
        if (dirty.not() || channel.isDirty) {
            val currentChannelType = channel.channelType
            when (currentChannelType) {
                // The payload is applied only when the declared channel type and the is*Channel
                // check agree; any other type is left untouched.
                GROUP -> if (channel.isGroupChannel) {
                    val groupChannel = channel as GroupChannel
                    val isEphemeral =
                        payload.getBooleanOrDefault(key = "is_ephemeral", default = false)
                    // For a clean ephemeral payload, the current last message and unread counts
                    // are copied into the payload first so the update keeps them. This mutates the
                    // caller's JsonObject, which in getChannelByQuery is the object passed in.
                    if (isEphemeral && dirty.not()) {
                        groupChannel.lastMessage?.let {
                            payload.add("last_message", it.toJson())
                        }
                        payload.addProperty(
                            "unread_message_count",
                            groupChannel.unreadMessageCount
                        )
                        payload.addProperty(
                            "unread_mention_count",
                            groupChannel.unreadMentionCount
                        )
                    }
                    channel.update(payload)
                    // The channel takes the payload's dirty state, so a clean payload clears an
                    // earlier dirty mark.
                    channel.isDirty = dirty
                }

                OPEN -> if (channel.isOpenChannel) {
                    channel.update(payload)
                    channel.isDirty = dirty
                }

                FEED -> if (channel.isFeedChannel) {
                    channel.update(payload)
                    channel.isDirty = dirty
                }

                else -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * Writes only group or feed channels, and only while the cache's context is logged in; the
     * list passed in is left as it is.
     */
    private fun upsertDirtyChannels(
        upsertedChannels: List<BaseChannel>,
        channelCache: ChannelLocalCache,
        dao: ChannelDao,
    ) = dao.upsertAll2(
        upsertedChannels.filter {
            when {
                it.isGroupOrFeed && channelCache.context.isLoggedIn -> {
                    true
                }

                else -> {
                    false
                }
            }
        }
    )

    /**
     * Applies the same filter as upsertDirtyChannels and is the path MEMORY_AND_DB batch upserts
     * use.
     */
    private fun upsertDirtyChannelsAgain(
        upsertedChannels: List<BaseChannel>,
        channelCache: ChannelLocalCache,
        dao: ChannelDao,
    ) = dao.upsertAll2(
        upsertedChannels.filter {
            when {
                it.isGroupOrFeed && channelCache.context.isLoggedIn -> {
                    true
                }

                else -> {
                    false
                }
            }
        }
    )

    /**
     * Returns true only once dao.clear() has returned, giving isEmpty a value for the success
     * path.
     */
    private fun clearDao(
        dao: ChannelDao,
    ): Boolean {
        dao.clear()
        return true
    }

    private fun deleteChannelsFromDao(
        groupChannelUrls: List<String>,
        dao: ChannelDao,
    ) = dao.deleteAll2(groupChannelUrls)

    private fun getChannelFromDao(
        channelUrl: String,
        dao: ChannelDao,
    ) = dao.get(channelUrl)

    private fun containsChannelInDao(
        channelUrl: String,
        dao: ChannelDao,
    ) = dao.hasChannel2(channelUrl)

    private fun loadAllChannelsFromDao(
        dao: ChannelDao,
    ) = dao.fetchAll2()

    /**
     * Loads a single row inside an inline DB job, with null as the default.
     */
    private fun loadChannel(channelUrl: String): BaseChannel? =
        addDbJobInline(null) { loadChannelFromDao(channelUrl, it) }

    private fun loadChannelFromDao(
        channelUrl: String,
        dao: ChannelDao,
    ) = dao.get(channelUrl)

    private fun loadChannelUrlsFromDao(
        customTypes: List<String>,
        dao: ChannelDao,
    ) = dao.loadChannelUrls2(customTypes)

    /**
     * The removed instance's message chunk is reset, and it is returned so deleteChannels2 can
     * tell the URL was cached.
     */
    private fun removeFromMemoryCache(channelUrl: String): BaseChannel? {
        val removedChannel = channelMap.remove(channelUrl)
        if (removedChannel != null) {
            dispatchToChannel(removedChannel) {
                it.resetMessageChunk()
            }
        }
        return removedChannel
    }
}
