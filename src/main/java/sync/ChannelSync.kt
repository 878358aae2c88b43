/*
 * Loads every page of a GroupChannelListQuery on the calling thread. Each page's channels are
 * upserted into the cache and their URLs reported to a listener. The query object is shared state:
 * nextBlocking reads its filters and token and writes back the next token and hasNext. isActive
 * stops the loop once hasNext is false, the user is logged out, or the lifecycle leaves RUNNING. A
 * 400111 error clears the token, both in the query and in the stored preference for that order,
 * and paging restarts from the first page.
 */
package sync

import api.dispatch.RequestType
import app.cache.CacheTarget
import app.channel.sync.ChatEventHandler
import app.channel.sync.getSyncedTokenKey
import app.log.LogCategory
import app.log.Logger
import app.prefs.LocalCachePrefs
import app.sendbird.ChatContext
import app.util4.Response2
import app.util4.getListOrDefault
import app.util4.getLongOrNull
import app.util4.getStringOrDefault
import app.util4.putAny
import channel.query.MyGroupChannelListQuery
import channelquery.GroupChannelListQuery
import com.google.gson.JsonObject
import com.sendbird.android.exception.SendbirdException

class ChannelSync(
    context: ChatContext,
    channelManager: ChatEventHandler,
    val query: GroupChannelListQuery,
    private val syncTag: String,
    private val keepInMemory: Boolean
) : BaseSync(context, channelManager) {

    private var pageCount = 0
    private var useCache = true

    @Throws(SendbirdException::class)
    private fun nextBlocking(): List<String> {
        Logger.debug(
            LogCategory.CHANNEL_SYNC,
            ">> ChannelSync[$syncTag]::nextBlocking(). hasNext: ${query.hasNext}, token: ${query.token}"
        )
        val myGroupChannelListRequest = MyGroupChannelListQuery(
            token = query.token,
            limit = query.limit,
            showEmpty = query.includeEmpty,
            showFrozen = query.includeFrozen,
            order = query.order.value,
            metadataOrderKey = query.metaDataOrderKeyFilter,
            memberIds = query.params.userIds,
            mode = query.params.filterMode,
            queryType = query.userIdsIncludeFilterQueryType,
            searchQuery = query.searchQuery,
            searchFields = query.searchFields,
            customTypeStartsWith = query.customTypeStartsWithFilter,
            myMemberStateFilter = query.myMemberStateFilter,
            channelUrls = query.channelUrlsFilter,
            nameContains = query.channelNameContainsFilter,
            customTypes = query.customTypesFilter,
            showMetadata = query.includeMetadata,
            superChannelFilter = query.superChannelFilter,
            publicChannelFilter = query.publicChannelFilter,
            unreadChannelFilter = query.unreadChannelFilter,
            hiddenChannelFilter = query.hiddenChannelFilter,

            metadataKey = query.metaDataKey,
            metadataValues = query.metaDataValues,
            metadataValueStartsWith = query.metaDataValueStartsWith,
            includeChatNotification = query.includeReadOnly,

            createdAfter = query.createdAfter,
            createdBefore = query.createdBefore,
            includeLeftChannel = false,
            userId = context.userId,
            okHttpType = RequestType.BACK_SYNC,
            aiAgentChannelFilter = query.accessFilter,
            deskChannelFilter = query.extraFilter
        ).apply {
            // The cache flag is passed through isExplicitRequest, set after construction.
            isExplicitRequest = useCache
        }

        val response = requestOrThrow(myGroupChannelListRequest)

        return when (response) {
            is Response2.Success -> {
                val json = response.value as JsonObject
                // A missing next reads as empty. That marks the query finished and still stores
                // the empty token. A non-empty token leaves hasNext as it was.
                val token = json.getStringOrDefault("next", "")
                if (token.isEmpty()) {
                    query.hasNext = false
                }
                query.token = token

                val ts = json.getLongOrNull("ts")

                // The response-level ts is copied onto each channel object before the upsert.
                val fetchedChannelArr = json.getListOrDefault("channels", emptyList<JsonObject>())
                fetchedChannelArr.forEach {
                    it.putAny("ts", ts)
                }
                // The upsert's return value becomes this page's URL list.
                channelManager.upsertChannelsFromJson(
                    channelList = fetchedChannelArr,
                    cacheTarget = if (keepInMemory) CacheTarget.MEMORY_AND_DB else CacheTarget.DB
                )
            }
            is Response2.Failure -> {
                throw response.exception
            }
        }
    }

    /**
     * Clears the token in memory and in LocalCachePrefs under the key for the query's order, and
     * re-opens paging, so the next loop iteration starts from the first page.
     */
    private fun resetQuery() {
        query.token = ""
        LocalCachePrefs.putString(query.order.getSyncedTokenKey(), "")
        query.hasNext = true
    }

    override val syncName: String
        get() = ChannelSync::class.simpleName ?: ""

    @Throws(SendbirdException::class)
    override fun isActive(): Boolean {

        Logger.debug(
            LogCategory.CHANNEL_SYNC,
            "lifeCycle: $lifeCycle, useCache: ${context.isLoggedIn}, hasNext: ${query.hasNext}"
        )
        // All three conditions must hold. After the last page hasNext is false, so the loop ends
        // and the finally block marks the sync DONE.
        return super.isActive() && context.isLoggedIn && query.hasNext
    }

    /**
     * Holds this object's monitor for the whole run, including listener calls.
     */
    @Synchronized
    @Throws(SendbirdException::class)
    fun run(onNextListener: OnNextListener<ChannelSyncResult>?) {
        Logger.info(
            LogCategory.CHANNEL_SYNC,
            "[$syncTag] query order: ${query.order}, limit: ${query.limit}, hasNext: ${query.hasNext}"
        )
        transitionTo(LifeCycle.RUNNING)


        try {
            // super.isActive runs checkValid, so calling run after DONE or DISPOSED throws 800100
            // before any request is sent.
            while (isActive()) {
                val nextList: List<String>
                try {
                    nextList = nextBlocking()
                } catch (e: Exception) {
                    // Only 400111 triggers a reset, after which the loop goes on with the cleared
                    // query. Every other error leaves run wrapped as a SendbirdException.
                    if ((e as? SendbirdException)?.code != 400111) throw SendbirdException(
                        e
                    )

                    resetQuery()
                    continue
                }

                pageCount++

                Logger.info(
                    LogCategory.CHANNEL_SYNC,
                    "[$syncTag] next() result list : ${nextList.size}, hasNext: ${query.hasNext}, token: ${query.token}"
                )

                // Each result carries the page's URLs and the query's token and hasNext as they
                // stand after that page.
                onNextListener?.onNext(ChannelSyncResult(nextList, query.token, query.hasNext))
            }
        } finally {
            // Finished means hasNext is false. Stopping for any other reason (logout, dispose or
            // an error) leaves the sync DISPOSED.
            if (!query.hasNext) {
                transitionTo(LifeCycle.DONE)
            } else {
                transitionTo(LifeCycle.DISPOSED)
            }
        }

        Logger.info(LogCategory.CHANNEL_SYNC, "[$syncTag] Finished running")
    }

    /**
     * Affects only requests built after the call.
     */
    fun setCacheEnabled(useCache: Boolean) {
        this.useCache = useCache
    }

    override fun toString(): String {
        return "ChannelSync(query=$query) ${super.toString()}"
    }
}
