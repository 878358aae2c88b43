/*
 * Models an open channel on top of the base channel and keeps its participant count, custom type
 * and operator list. JSON updates and accepted operator updates both replace the operator list,
 * which is guarded by the instance lock and handed out only as copies. Fetching operators sends an
 * enter request through the context's policy. On success the channel is cached and then reloaded
 * through the channel manager, and the callback gets no error from that reload step. A companion
 * cache keyed by URL holds these channels, and reconnecting fetches each one in turn, blocking per
 * channel, and evicts those that fail.
 */
package channel

import app.cachehandler.MessageManager
import app.channel.events.CompletionHandler
import app.channel.sync.ChatEventHandler
import app.chat.SendbirdChat
import app.sendbird.ChatContext
import app.inject.EnterChannelRequest
import app.log.Logger
import app.util4.Response2
import app.util4.TaskRunner
import app.util4.asJsonObjectOrNull
import app.util4.getIntOrNull
import app.util4.getJsonArrayOrNull
import app.util4.getStringOrNull
import app.util4.jsonArray
import app.util4.putAny
import app.utils.runWithStackTrace
import com.google.gson.JsonObject
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.exception.SendbirdInvalidArgumentsException
import com.sendbird.android.user.User
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch

public class OpenChannel internal constructor(
    context: ChatContext,
    channelManager: ChatEventHandler,
    messageManager: MessageManager,
    channelJson: JsonObject
) : BaseChannel(context, messageManager, channelManager, channelJson) {

    private var customType: String? = null
    private var participantCount: Int = 0

    /**
     * Always replaced as a whole, never merged. Read it through getOperators2, which returns a
     * copy taken under the lock.
     */
    private var operators2: MutableList<User> = mutableListOf()

    init {
        update(channelJson, true)
    }

    override fun describe(): String {
        return super.describe() + "\n" +
            "OpenChannel{" +
            "participantCount=$participantCount, " +
            "operators=${getOperators2()}, " +
            "customType='$customType'" +
            '}'
    }

    override fun toJson(obj: JsonObject): JsonObject {
        val result = super.toJson(obj)

        result.addProperty("channel_type", ChannelType.OPEN.value)
        result.addProperty("participant_count", participantCount)

        result.putAny("custom_type", customType)

        val operators = getOperators2()
        val operatorsJsonArr = operators.mapTo(ArrayList(operators.size)) {
            it.toJson()
        }.jsonArray

        result.add("operators", operatorsJsonArr)

        return result
    }

    override fun update(obj: JsonObject, overwrite: Boolean) {
        super.update(obj, overwrite)
        // Runs after the base update. Keys that are absent from the JSON leave the current values
        // here unchanged.
        applyChannelJson(channelJson = obj)
    }

    @Synchronized
    override fun updateOperators(operators: List<User>, timestamp: Long): Boolean {
        // The base class decides whether to accept this update. When it returns false, the local
        // list keeps its old contents.
        val result = super.updateOperators(operators, timestamp)
        if (!result) {
            return false
        }

        operators2.clear()
        operators2.addAll(operators)

        return true
    }

    internal fun fetchOperators(
        ignoreCache: Boolean,
        callback: CompletionHandler?
    ) {
        // The result goes to handleChannelResponse, which caches and reloads this channel on
        // success or passes the failure to the callback.
        context.getPolicy()
            .send(ignoreCache, EnterChannelRequest(channelUrl = this.url)) { result ->
                handleChannelResponse(this, callback, response = result)
            }
    }

    /**
     * Returns NONE when no user is logged in or the user is not in the copied operator list. For
     * example, user u1 with operators [u1, u2] gets OPERATOR.
     */
    public override val role: MemberRole get() {
        val currentUserId = this.context.currentUser?.userId ?: return MemberRole.NONE
        val operators = getOperators2()
        return if (operators.isEmpty()) {
            MemberRole.NONE
        } else {
            if (operators.any { it.userId == currentUserId }) {
                MemberRole.OPERATOR
            } else {
                MemberRole.NONE
            }
        }
    }

    internal fun getOperators2(): List<User> {
        synchronized(this) {
            return operators2.toList()
        }
    }

    /**
     * Loads this channel again through the channel manager.
     *
     * @param callback Callback to notify of an error, if any, during the request.
     */
    public fun fetchChannel(callback: CompletionHandler?) {
        val manager = this.channelManager
        val channelType = ChannelType.OPEN
        val channelUrl = url
        Logger.debug("getChannel(channelType: $channelType, isInternal: false, channelUrl: $channelUrl, allowCache: false)")
        // An empty URL is rejected before any work is queued, and the error goes straight to the
        // callback.
        if (channelUrl.isEmpty()) {
            val error = SendbirdInvalidArgumentsException("channelUrl shouldn't be empty.")
            Logger.warn(error.message)
            callback.runWithStackTrace { onResult(error) }
            return
        }

        // The lookup runs on the manager's worker executor. The callback receives the thrown
        // SendbirdException, or null once the lookup returns.
        val future = TaskRunner.submit(
            manager.workerExecutor,
            Callable<Unit> {
                try {
                    manager.getChannelWithDefault(channelType, false, channelUrl, false)
                } catch (error: SendbirdException) {
                    callback.runWithStackTrace { onResult(error) }
                    return@Callable
                }
                callback.runWithStackTrace { onResult(null) }
            }
        )
        // A null future means the task was not queued, so the callback gets the error built here
        // instead.
        if (future == null) {
            val error = SendbirdException("Couldn't handle getChannel() in worker.", 800220)
            callback.runWithStackTrace { onResult(error) }
        }
    }

    internal fun setParticipantCount(value: Int) {
        participantCount = value
    }

    override fun toString(): String {
        val sb = StringBuilder()

        sb.append(super.toString())
        sb.append("\n")
        sb.append("OpenChannel{")
        sb.append("participantCount=$participantCount, ")
        sb.append("operators=${getOperators2()}, ")
        sb.append("customType='$customType'")
        sb.append('}')

        return sb.toString()
    }

    @Synchronized
    private fun applyChannelJson(channelJson: JsonObject) {
        // Each key is applied only when it is present, so a partial JSON leaves the other fields
        // alone. Operator entries that are not JSON objects are skipped.
        channelJson.getIntOrNull("participant_count")?.let {
            participantCount = it
        }

        channelJson.getJsonArrayOrNull("operators")
            ?.mapNotNull { it.asJsonObjectOrNull() }
            ?.map { User(this.context, it) }
            ?.also {
                operators2.clear()
                operators2.addAll(it)
            }

        channelJson.getStringOrNull("custom_type")?.also {
            customType = it
        }
    }

    public companion object {
        /**
         * Keyed by channel URL, so caching another channel with the same URL replaces the earlier
         * entry.
         */
        private val channelCache = ConcurrentHashMap<String, OpenChannel>()

        public fun cacheChannel(channel: OpenChannel) {
            // Nothing is cached while no user is logged in.
            SendbirdChat.currentUser ?: return

            synchronized(channelCache) {
                channelCache[channel.url] = channel
            }
        }

        public fun clearCache(): Unit = synchronized(channelCache) {
            channelCache.clear()
        }

        public fun getCachedChannels(): List<OpenChannel> {
            return synchronized(channelCache) { channelCache.values.toList() }
        }

        public fun isCached(channelUrl: String): Boolean {
            // Unlike the other cache members, this check does not lock on the map.
            return channelCache.containsKey(channelUrl)
        }

        public fun removeFromCache(channelUrl: String): Unit = synchronized(channelCache) {
            channelCache.remove(channelUrl)
        }

        public fun reconnectCachedChannels() {
            // Works on a snapshot, so the removals made later do not change the list being looped
            // over.
            val openChannels = getCachedChannels()
            Logger.debug("Enter open channels: ${openChannels.size}")

            // When disconnected, it returns without fetching or evicting anything, so every cached
            // channel is kept.
            val isConnected = SendbirdChat.getChatMain().getConnectionManager().isConnected()
            if (!isConnected) {
                return
            }

            val errorChannels = mutableListOf<OpenChannel>()

            // Channels are fetched one after another, each blocking until its callback fires. Any
            // exception marks the channel for removal from the cache.
            openChannels.forEach { channel ->
                try {
                    loadChannelBlocking(channel)
                } catch (e: Exception) {
                    errorChannels.add(channel)
                }
            }

            errorChannels.forEach { channel ->
                removeFromCache(channelUrl = channel.url)
            }
        }

        private fun loadChannelBlocking(channel: OpenChannel) {
            // Blocks the calling thread until fetchOperators calls back. Because the reload step
            // always reports null, only a failed enter request is rethrown here.
            val latch = CountDownLatch(1)
            var exception: SendbirdException? = null
            channel.fetchOperators(false) { e ->
                exception = e
                latch.countDown()
            }
            latch.await()
            exception?.also { throw it }
        }

        private fun handleChannelResponse(
            channel: OpenChannel,
            callback: CompletionHandler?,
            response: Response2<*>
        ) {
            when (response) {
                is Response2.Success -> {
                    // The channel is cached before the reload starts, so it stays listed even if
                    // the reload fails.
                    cacheChannel(channel)
                    channel.fetchChannel { e -> notifyCallback(callback, e) }
                }
                is Response2.Failure -> {
                    callback.runWithStackTrace { onResult(response.exception) }
                }
            }
        }

        // The callback gets no error even when reloading the channel fails.
        private fun notifyCallback(
            callback: CompletionHandler?,
            exception: SendbirdException?
        ) {
            callback?.onResult(null)
        }

    }
}
