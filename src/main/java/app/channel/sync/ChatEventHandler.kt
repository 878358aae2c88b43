package app.channel.sync

import android.content.Context
import app.cache.CacheMode
import app.cache.CacheStore
import app.cache.CacheTarget
import app.cache.ChannelCacheManager
import app.cachehandler.MessageManager
import app.channel.events.ChannelEventHandler
import app.channel.events.GroupChannelEventHandler
import app.connection.ChatClient
import app.inject.TextMessage
import app.message.MessageFactory
import app.channel.request.GetChannelRequest
import app.util4.Response2
import app.log.Logger
import app.sendbird.ChatContext
import channel.BaseChannel
import channel.ChannelType
import channel.FeedChannel
import channel.GroupChannel
import channel.OpenChannel
import com.google.gson.JsonObject
import com.sendbird.android.auth.stat.StatManager
import com.sendbird.android.exception.SendbirdException
import command.Command
import dispatch.ChatEventListener
import app.context.ContextHandler
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import pollmanager.PollManager
import app.util4.ExecutorFactory

/**
 * The chat side's channel hub. It owns the channel and message cache, turns channel JSON into
 * channel objects, and delivers channel events to the handlers the app registered, plus to the
 * internal [ChannelBatch] listeners of the cache.
 */
class ChatEventHandler(
    val context: ChatContext,
    val requestQueue: ChatClient,
    private val db: CacheStore,
    private val stats: StatManager
) : ChatEventListener {
    /**
     * Set once the message side is built; channels created before that cannot send messages.
     */
    lateinit var messageManager: MessageManager

    // Identifier to handler, in registration order. Internal handlers are the SDK's own.
    private val handlers = LinkedHashMap<String, ChannelEventHandler>()
    private val internalHandlers = LinkedHashMap<String, ChannelEventHandler>()
    private val batchListeners = CopyOnWriteArrayList<ChannelBatch>()

    /**
     * Runs the blocking channel loads that callers start from the main thread.
     */
    val workerExecutor: ExecutorService = ExecutorFactory.newSingleThreadExecutor("cm-w")

    val pollManager: PollManager by lazy { PollManager(context, this) }

    val channelCacheManager: ChannelCacheManager by lazy {
        ChannelCacheManager.create(context, requestQueue, this, db, stats) { block -> broadcastInternal(block) }
    }

    fun registerHandler(identifier: String, handler: ChannelEventHandler, isInternal: Boolean = false) {
        synchronized(handlers) {
            if (isInternal) internalHandlers[identifier] = handler else handlers[identifier] = handler
        }
    }

    /**
     * Removes and returns the handler registered under [identifier]; null when there is none.
     */
    fun removeHandler(isInternal: Boolean, identifier: String): ChannelEventHandler? {
        return synchronized(handlers) {
            if (isInternal) internalHandlers.remove(identifier) else handlers.remove(identifier)
        }
    }

    fun addBatchListener(listener: ChannelBatch) {
        batchListeners.addIfAbsent(listener)
    }

    fun removeBatchListener(listener: ChannelBatch) {
        batchListeners.remove(listener)
    }

    private fun snapshot(includeInternal: Boolean, includeApp: Boolean): List<ChannelEventHandler> {
        return synchronized(handlers) {
            (if (includeInternal) internalHandlers.values.toList() else emptyList()) +
                (if (includeApp) handlers.values.toList() else emptyList())
        }
    }

    private fun deliver(targets: List<ChannelEventHandler>, block: ChannelEventHandler.() -> Unit) {
        // One failing handler must not keep the event from the others.
        targets.forEach {
            try {
                it.block()
            } catch (e: Exception) {
                Logger.debug("ChannelEventHandler threw while handling an event: $e")
            }
        }
    }

    /**
     * Delivers an event to every handler, the SDK's own first.
     */
    fun broadcast(block: ChannelEventHandler.() -> Unit) {
        deliver(snapshot(includeInternal = true, includeApp = true), block)
    }

    /**
     * Delivers an event that only group channel handlers understand.
     */
    fun broadcastGroupChannel(block: GroupChannelEventHandler.() -> Unit) {
        snapshot(includeInternal = true, includeApp = true).filterIsInstance<GroupChannelEventHandler>().forEach {
            try {
                it.block()
            } catch (e: Exception) {
                Logger.debug("GroupChannelEventHandler threw while handling an event: $e")
            }
        }
    }

    /**
     * Delivers an event to the app's handlers only.
     */
    fun broadcastToOthers(block: (ChannelEventHandler) -> Unit) {
        deliver(snapshot(includeInternal = false, includeApp = true), block)
    }

    /**
     * Delivers a cache-side change to the internal listeners.
     */
    fun broadcastInternal(block: ChannelBatch.() -> Unit) {
        batchListeners.forEach {
            try {
                it.block()
            } catch (e: Exception) {
                Logger.debug("ChannelBatch threw while handling an event: $e")
            }
        }
    }

    /**
     * Builds the channel object for [payload] without touching the cache.
     */
    fun createChannelInstance(channelType: ChannelType, payload: JsonObject): BaseChannel {
        return when (channelType) {
            ChannelType.GROUP -> GroupChannel(context, this, messageManager, payload)
            ChannelType.OPEN -> OpenChannel(context, this, messageManager, payload)
            ChannelType.FEED -> FeedChannel(context, this, messageManager, payload)
        }
    }

    fun createChannel(channelType: ChannelType, payload: JsonObject): BaseChannel = createChannelInstance(channelType, payload)

    /**
     * A channel read back from storage goes into the memory cache only; the database already has
     * it.
     */
    fun restoreChannel(channelType: ChannelType, payload: JsonObject): BaseChannel =
        channelCacheManager.upsertChannel2(createChannelInstance(channelType, payload), CacheTarget.MEMORY)

    fun upsertChannel(channel: BaseChannel): BaseChannel = channelCacheManager.upsertChannel2(channel, CacheTarget.MEMORY_AND_DB)

    fun updateChannel(channel: BaseChannel): BaseChannel = upsertChannel(channel)

    /**
     * Stores the channel and tells every handler it changed.
     */
    fun refreshChannel(channel: BaseChannel) {
        val stored = upsertChannel(channel)
        broadcast { onChannelChanged(stored) }
    }

    fun upsertChannelsFromJson(channelList: List<JsonObject>, cacheTarget: CacheTarget = CacheTarget.MEMORY_AND_DB): List<String> {
        val channels = channelList.map { createChannelInstance(ChannelType.from(it.get("channel_type")?.takeIf { t -> t.isJsonPrimitive }?.asString), it) }
        return channelCacheManager.upsertChannels2(channels, cacheTarget).map { it.url }
    }

    /**
     * The cached channel for [channelUrl]. Throws when it is not cached, since the caller has
     * nothing to send through.
     */
    fun getChannelWithDefault(channelType: ChannelType, refresh: Boolean, channelUrl: String, isFromCache: Boolean): BaseChannel {
        return channelCacheManager.getChannelFromCache(channelUrl, refresh, isFromCache)
            ?: fetchChannel(channelType, channelUrl)
            ?: throw SendbirdException("Channel($channelType, $channelUrl) is not available.")
    }

    /** A channel the cache doesn't hold, read from the server and cached; the server's refusal is thrown. */
    private fun fetchChannel(channelType: ChannelType, channelUrl: String): BaseChannel? =
        when (val response = requestQueue.sendApiRequestSync(GetChannelRequest(channelType, channelUrl))) {
            is Response2.Success -> upsertChannel(createChannelInstance(channelType, response.value))
            is Response2.Failure -> throw response.exception
        }

    /**
     * Feed channels have no read receipts on the server side of this cache, so only the
     * handlers hear about it.
     */
    internal fun markChannelAsRead(channel: FeedChannel, readTimestamp: Long) {
        Logger.debug("markChannelAsRead(${channel.url}, $readTimestamp)")
        broadcast { onChannelChanged(channel) }
    }

    fun initializeCache(context: Context, handler: ContextHandler) {
        channelCacheManager.initDb(context, handler)
    }

    /**
     * Starts the background channel sync after a connect. When the connect failed, the sync
     * starts from what is cached.
     */
    fun startLocalCachingJobs(e: SendbirdException?, connectId: String) {
        Logger.debug("[$connectId] ChatEventHandler::startLocalCachingJobs(), exception: $e")
        channelCacheManager.reduceDbSizeIfExceedsMaxSize()
        channelCacheManager.startChannelSync(useCache = e != null)
    }

    fun stopLocalCachingJobs(clearCache: CacheMode) {
        channelCacheManager.stopChannelSync()
        channelCacheManager.stopSyncManagers()
        if (clearCache != CacheMode.NONE) {
            channelCacheManager.clear()
        }
    }

    fun destroy() {
        synchronized(handlers) {
            handlers.clear()
            internalHandlers.clear()
        }
        batchListeners.clear()
        workerExecutor.shutdown()
    }

    /**
     * ChatMain registers this hub ahead of itself with the event registry. A text message someone
     * else sent to a channel (a MESG that answers no request of ours) goes to the handlers; each
     * command is handed on at once, letting the registry go on to the next listener.
     */
    override fun onEvent(command: Command, completionHandler: () -> Unit) {
        if (command is TextMessage && command.requestId.isNullOrEmpty()) workerExecutor.execute { onMessageReceived(command) }
        completionHandler()
    }

    /** The received message goes to the handlers of its channel, on the thread the app's callbacks run on. */
    private fun onMessageReceived(command: TextMessage) {
        val message = MessageFactory.createFromCommand(context, this, command) ?: return
        val channel = try {
            getChannelWithDefault(ChannelType.GROUP, false, message.channelUrl, true)
        } catch (e: SendbirdException) {
            Logger.debug("A message for an unknown channel is dropped: $e")
            return
        }
        context.dispatcher.dispatch { broadcast { onMessageReceived(channel, message) } }
    }

    companion object {
        fun getContext(handler: ChatEventHandler): ChatContext = handler.context

        fun getRequestQueue(handler: ChatEventHandler): ChatClient = handler.requestQueue
    }
}
