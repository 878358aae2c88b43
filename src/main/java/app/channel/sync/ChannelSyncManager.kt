/*
 * Tracks, per channel-list sort order, which group channels have been back-synced into the local
 * cache. It runs two background jobs per order: a paged query sync that resumes from a saved
 * token, and a changelog sync that folds updates and deletions into the synced range. Synced URL
 * sets and tokens are kept in LocalCachePrefs, restored at construction, and after each change the
 * order's oldest channel is recalculated under a per-order lock. When any order's query sync
 * finishes, one shared completion flag is set, the stored URL lists are removed and all query
 * syncs stop; from then on only changelogs run, for the order that finished first.
 * createChannelSync must register a sync for an order before startChannelSync will run it, and a
 * reconnect listener restarts syncing.
 */
package app.channel.sync

import android.util.Log
import broadcast.BroadcastListener
import app.cache.ChannelCacheManager2
import app.sync.SyncCallback
import app.channels.update.ChangeType
import app.channels.update.calculateUpdateAction
import app.log.LogCategory.CHANNEL_SYNC
import app.log.LogLevel2
import app.log.Logger
import app.prefs.LocalCachePrefs
import app.sendbird.ChatContext
import app.util4.ExecutorFactory
import app.utils.randomString
import app.utils.UserListUtils
import channel.GroupChannel
import channel.IncludeExcludeMode
import channel.ListFilterMode
import channelquery.GroupChannelListOrder
import channelquery.GroupChannelListOrder.CHANNEL_NAME_ALPHABETICAL
import channelquery.GroupChannelListOrder.CHRONOLOGICAL
import channelquery.GroupChannelListOrder.LATEST_LAST_MESSAGE
import channelquery.GroupChannelListQuery
import channelquery.HiddenChannelFilter
import com.sendbird.android.auth.stat.LocalCacheEventResult
import com.sendbird.android.auth.stat.LocalCacheEventKey
import com.sendbird.android.auth.stat.LocalCacheStat
import com.sendbird.android.auth.stat.StatManager
import com.sendbird.android.exception.SendbirdException
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import params.GroupChannelChangeLogsParams
import params.GroupChannelListParams
import sync.ChannelChangeLogsResult
import sync.ChannelChangeLogsSync
import sync.ChannelSync

class ChannelSyncManager(
        private val context: ChatContext,
        private val channelManager: ChatEventHandler,
        private val channelDataSource: ChannelCacheManager2,
        private val statCollectorManager: StatManager
) : ChannelSyncController {
    companion object {
        /**
         * Shared by every instance; when true, startChannelSync stops all running jobs and returns
         * without starting any.
         */
        var disabled = false
    }

    /**
     * The random suffix makes the subscription key unique to this instance, so
     * registerConnectionHandler and removeConnectionHandler always address this manager's
     * listener.
     */
    private val connectionHandlerId = "CSM_CONNECTION_HANDLER_ID_${randomString()}"
    /**
     * Lower bound on page size: buildQuery uses max(query.limit, 100), so a query asking for 20
     * fetches 100 per page, while a query asking for 150 keeps 150.
     */
    private var minQueryLimit = 100

    /**
     * At most one query sync per order; createChannelSync replaces an entry only when the existing
     * sync is not running.
     */
    private val querySyncs = ConcurrentHashMap<GroupChannelListOrder, ChannelSync>()
    /**
     * An entry lives from submission until the job ends, fails to submit, or stopChangelogsSync
     * clears the map.
     */
    private var changelogSyncs = ConcurrentHashMap<GroupChannelListOrder, ChannelChangeLogsSync>()

    /**
     * addSyncedChannels and applyChangelogs replace an order's set with an updated copy rather
     * than editing the stored one.
     */
    private val syncedChannelUrls = ConcurrentHashMap<GroupChannelListOrder, MutableSet<String>>()
    /**
     * Sort data of the last channel in each order's synced range, the boundary that
     * calculateUpdateAction compares updated channels against; guarded by orderLocks.
     */
    private val oldestChannels = ConcurrentHashMap<GroupChannelListOrder, GroupChannelSortData?>()
    /**
     * getOrderLock indexes this list by numValue, so every order's numValue must be a valid index
     * into values().
     */
    private val orderLocks = GroupChannelListOrder.values().map { Any() }
    /**
     * Orders whose query job has been submitted and has not yet ended; startChannelSync uses this
     * to avoid launching a second job.
     */
    private val runningQuerySyncOrders: MutableSet<GroupChannelListOrder> = ConcurrentHashMap.newKeySet()

    /**
     * Read from prefs on every access, so the flag survives restarts and covers all orders at
     * once; a missing key reads as false.
     */
    override val isSyncCompleted: Boolean
        get() {
            return LocalCachePrefs.getBoolean("KEY_CHANNEL_SYNC_COMPLETE") ?: false
        }

    init {
        // Runs before any sync can start, so later merges build on the persisted sets instead of
        // replacing them.
        restoreSyncedChannelUrls()
    }

    /**
     * The changelog token is stored under a separate key from the query page token kept by
     * saveToken.
     */
    private fun saveSyncState(order: GroupChannelListOrder, token: String) {
        LocalCachePrefs.putString(getChangelogsSyncTokenKey(order), token)
    }

    private fun readSyncState(order: GroupChannelListOrder): String? {
        return LocalCachePrefs.getString(getChangelogsSyncTokenKey(order))
    }

    /**
     * Page token of the query sync; buildQuery resumes the list from it, and applyChangelogs
     * treats a missing or empty value as an empty synced list.
     */
    private fun saveToken(order: GroupChannelListOrder, token: String) {
        LocalCachePrefs.putString(getSyncedTokenKey(order), token)
    }

    private fun loadToken(order: GroupChannelListOrder): String? {
        return LocalCachePrefs.getString(getSyncedTokenKey(order))
    }

    private fun startChangelogsSync(order: GroupChannelListOrder) {
        Logger.debug(CHANNEL_SYNC, "ChannelChangeLogsSync start: $order")
        // An existing job that reports ready is left alone, so repeated starts do not run two
        // changelog jobs for one order.
        if (changelogSyncs[order]?.isReady() == true) {
            Logger.debug(CHANNEL_SYNC, "ChannelChangeLogsSync already running: $order")
            return
        }

        val changeLogsSync = createChangelogSync(order)
        changelogSyncs[order] = changeLogsSync

        // A fresh executor per call; the shutdown in finally only refuses new tasks, so the
        // submitted job still runs to its end.
        val executor = ExecutorFactory.newSingleThreadExecutor2("csm-clse")
        try {
            executor.submit {
                try {
                    changeLogsSync.run { result ->
                        Logger.debug(CHANNEL_SYNC, "channel changelogs callback. result: $result")
                        // The token is saved on every callback, before the changes are applied.
                        result.token?.let { token -> saveSyncState(order, token) }
                        // Once sync is complete, results are no longer merged into the synced sets
                        // here; only the stat is logged.
                        if (!isSyncCompleted) applyChangelogs(order, result)
                        logChangelogSyncStat(result)
                    }
                    Logger.debug(CHANNEL_SYNC, "ChannelChangeLogsSync done: $order")
                } catch (e: SendbirdException) {
                    Logger.warn(CHANNEL_SYNC, "ChannelChangeLogsSync interrupted: $order, e: $e")
                } finally {
                    // Clearing the slot in finally lets a later start create a new job whether
                    // this run finished or was interrupted.
                    changelogSyncs.remove(order)
                }
            }
        } catch (e: Exception) {
            Logger.warn(CHANNEL_SYNC, "submit changelogsSync for $order  error: ${Logger.stackTrace(e)}.")
            // If submission throws, the slot is freed as well, so the order is not left looking
            // occupied.
            changelogSyncs.remove(order)
        } finally {
            executor.shutdown()
        }
    }

    private fun createChangelogSync(order: GroupChannelListOrder): ChannelChangeLogsSync {
        // The callback ties the job to this order's stored changelog token: getToken returns it or
        // null when none is saved, resetToken overwrites it, and getDefaultTimestamp supplies the
        // server time.
        val callback = object : SyncCallback {
            override fun getDefaultTimestamp(): Long? {
                return context.serverTime
            }

            override fun resetToken() {
                Logger.debug(CHANNEL_SYNC, "isChannelSyncCompleted: ${this@ChannelSyncManager.isSyncCompleted}")
                saveSyncState(order, "")
            }

            override fun getToken(): String? {
                val lastToken = readSyncState(order)
                lastToken?.let {
                    Logger.debug(CHANNEL_SYNC, "lastToken order: $order, $lastToken, syncCompleted: $isSyncCompleted")
                    return lastToken
                }
                return null
            }
        }

        // Parameters request empty, frozen, AI-agent and desk channels; chat notifications follow
        // the stored preference, defaulting to false.
        val changeLogsSync = ChannelChangeLogsSync(context, channelManager,
                GroupChannelChangeLogsParams().apply {
                    includeEmpty = true
                    includeFrozen = true
                    includeChatNotification = LocalCachePrefs.getBoolean("KEY_CHANGELOG_INCLUDE_CHAT_NOTIFICATIONS")
                            ?: false
                    aiAgentChannelFilter = IncludeExcludeMode.INCLUDE
                    deskChannelFilter = ListFilterMode.INCLUDE
                }, callback, false)
        changeLogsSync.setCacheEnabled(false)
        return changeLogsSync
    }

    @Synchronized
    private fun applyChangelogs(order: GroupChannelListOrder, result: ChannelChangeLogsResult) {
        // Completion is checked again because another order can finish between the callback's
        // check and this call.
        val syncDone = isSyncCompleted
        Logger.debug(CHANNEL_SYNC, "syncDone: $syncDone, order : $order, updated: ${result.updatedChannelUrls.size}, deleted: ${result.deletedChannelUrls.size}")
        if (result.updatedChannelUrls.isEmpty() && result.deletedChannelUrls.isEmpty()) return
        if (syncDone) return

        // Group the updated channels by how they affect the synced range
        val oldest = getOldestChannel(order)
        // Updated URLs missing from the cache are dropped by mapNotNull; each remaining channel is
        // classified against the order's oldest channel.
        val contexts = result.updatedChannelUrls
                .mapNotNull { findChannel(it) }
                .groupBy {
                    // hasMore is always true because this point is only reached before completion;
                    // channelBelongsTo accepts every channel, and containsChannel looks the URL up
                    // in the current synced set.
                    ChannelSortParams(
                            order = order,
                            channel = it,
                            baseValue = oldest,
                            hasMore = !isSyncCompleted,
                            listEmpty = loadToken(order).isNullOrEmpty(),
                            channelBelongsTo = { true },
                            containsChannel = { channel -> syncedChannelUrls[order]?.contains(channel)
                                    ?: false }
                    ).calculateUpdateAction()
                }

        // Only ADD results extend the range. Example: synced {a, b}, updated [c, d], deleted [b],
        // with c classified as ADD and d otherwise, gives {a, c}.
        val added = contexts[ChangeType.ADD] ?: listOf()

        val copiedUrls = (syncedChannelUrls[order]?.toMutableSet()) ?: mutableSetOf()
        copiedUrls.addAll(added.map { chan -> chan.url })
        copiedUrls.removeAll(result.deletedChannelUrls.toSet())

        syncedChannelUrls[order] = copiedUrls
        // restoreSyncedChannelUrls later reads this value back by splitting on commas.
        LocalCachePrefs.putString(getSyncedChannelUrlsKey(order), UserListUtils.run { copiedUrls.joinIds() })
        // The oldest value is recalculated under the order lock, so getOldestChannel sees either
        // the old value or the new one.
        synchronized(getOrderLock(order)) {
            updateOldestChannel(order)
        }
    }

    // query start
    @Synchronized
    override fun addSyncedChannels(order: GroupChannelListOrder, addedChannelUrls: List<String>?, removedChannelUrls: List<String>?) {
        // Used for each non-empty page of startQuerySync and through the controller interface. It
        // merges added URLs into a copy of the order's set, persists it and recalculates the
        // oldest channel; a null list just persists the current set, and nothing happens once sync
        // is complete.
        val syncDone = isSyncCompleted
        Logger.debug(CHANNEL_SYNC, "syncDone: $syncDone, order : $order, added : ${addedChannelUrls?.size}")
        if (syncDone) return

        val copiedUrls = (syncedChannelUrls[order]?.toMutableSet()) ?: mutableSetOf()
        addedChannelUrls?.let {
            copiedUrls.addAll(it)
        }

        syncedChannelUrls[order] = copiedUrls
        LocalCachePrefs.putString(getSyncedChannelUrlsKey(order), UserListUtils.run { copiedUrls.joinIds() })
        synchronized(getOrderLock(order)) {
            updateOldestChannel(order)
        }
    }

    @Synchronized
    override fun createChannelSync(query: GroupChannelListQuery): ChannelSync {
        Logger.debug(CHANNEL_SYNC, "createChannelSync. query order: ${query.order}")
        val channelSync =
                ChannelSync(context, channelManager, buildQuery(query), "csm_${query.order}", false)
        channelSync.setCacheEnabled(false)
        val order = query.order
        val existSync = querySyncs[order]
        if (existSync == null || !existSync.isRunning()) {
            Logger.debug(CHANNEL_SYNC, "set new channelSync for order: ${query.order}")
            querySyncs[order] = channelSync
        }
        return channelSync
    }

    /**
     * The caller's query supplies only its order, limit and metadata key; the rebuilt query forces
     * empty channels, all hidden channels and the page-size floor, and resumes from the saved page
     * token, or "" when none is stored.
     */
    private fun buildQuery(query: GroupChannelListQuery): GroupChannelListQuery {
        val token = loadToken(query.order) ?: ""
        val order = query.order
        val params = GroupChannelListParams(
                order = order,
                includeEmpty = true,
                hiddenChannelFilter = HiddenChannelFilter.ALL,
                limit = max(query.limit, minQueryLimit),
        ).apply {
            // Chat notifications are requested only for LATEST_LAST_MESSAGE;
            // METADATA_VALUE_ALPHABETICAL carries over the metadata key it sorts by.
            when(order) {
                GroupChannelListOrder.LATEST_LAST_MESSAGE -> {
                    includeChatNotification = LocalCachePrefs.getBoolean("KEY_CHANGELOG_INCLUDE_CHAT_NOTIFICATIONS")
                            ?: false
                }

                GroupChannelListOrder.METADATA_VALUE_ALPHABETICAL -> {
                    metaDataOrderKey = query.metaDataOrderKeyFilter
                }
                else -> {}
            }
            aiAgentChannelFilter = IncludeExcludeMode.INCLUDE
            deskChannelFilter = ListFilterMode.INCLUDE
        }
        val newQuery = GroupChannelListQuery(context, channelManager, params)
        newQuery.token = token
        return newQuery
    }

    /**
     * Without a logged-in, non-anonymous user, or while disabled, every job is stopped. Otherwise
     * the reconnect listener is registered, and each registered order gets its query job unless
     * already running, plus its changelog job when useCache is true.
     */
    @Synchronized
    override fun startChannelSync(useCache: Boolean) {
        Logger.logByLevel(
                CHANNEL_SYNC,
                LogLevel2.DEBUG to ">> ChannelSyncManager::startChannelSync(). useCache: ${context.isLoggedIn}, userId: ${context.currentUser?.userId}",
                LogLevel2.INTERNAL to ">> ChannelSyncManager::startChannelSync(). useCache: ${context.isLoggedIn}, disabled: $disabled, userId: ${context.currentUser?.userId}"
        )

        if (!context.isLoggedIn || disabled) {
            stopChannelSync()
            return
        }
        if (context.isAnonymous) {
            Logger.debug(CHANNEL_SYNC, "-- return (A user is not exists. Connection must be made first.)")
            stopChannelSync()
            return
        }

        registerConnectionHandler()

        // If the flag is set but no finishing order was stored, control falls through;
        // startQuerySync then returns at once, so only changelog jobs can start.
        val completedOrder = loadFastestCompletedOrder()
        if (isSyncCompleted && completedOrder != null) {
            if (useCache) {
                startChangelogsSync(completedOrder)
            }
            return
        }

        querySyncs.forEach { (order, channelSync) ->
            Logger.debug(CHANNEL_SYNC, "order: $order, channelSync running: $channelSync")
            // Both must hold; an order still listed as running whose sync has stopped gets a new
            // job.
            if (runningQuerySyncOrders.contains(order) && channelSync.isRunning()) {
                // already running
            } else {
                startQuerySync(channelSync, order)
            }
            if (useCache) {
                startChangelogsSync(order)
            }
        }
    }

    /**
     * Each non-empty page merges its URLs, saves the page token and takes the last URL's cached
     * metadata as the oldest channel. A run that returns normally marks the whole sync complete;
     * an interruption leaves it incomplete.
     */
    private fun startQuerySync(channelSync: ChannelSync, order: GroupChannelListOrder) {
        Logger.debug(CHANNEL_SYNC, ">> ChannelSyncManager::startQuerySync() order=$order. syncCompleted: $isSyncCompleted")
        if (isSyncCompleted) return

        // An order that has started but received no page yet has an empty set rather than none.
        if (!syncedChannelUrls.containsKey(order)) {
            syncedChannelUrls[order] = hashSetOf()
        }

        runningQuerySyncOrders.add(order)
        val executor = ExecutorFactory.newSingleThreadExecutor2("csm-cse")
        try {
            executor.submit {
                try {
                    channelSync.run { result ->
                        if (result.urlList.isNotEmpty()) {
                            addSyncedChannels(order, result.urlList, null)
                            saveToken(order, result.token)
                            // If the cache has no metadata for that URL, the previous oldest value
                            // stays.
                            result.urlList.lastOrNull()?.also { url ->
                                synchronized(getOrderLock(order)) {
                                    channelDataSource.getChannelMeta(url)?.let { oldest ->
                                        oldestChannels[order] = oldest
                                    }
                                }
                            }
                        }
                        logQuerySyncStat(order)
                    }
                    // One order finishing is enough to mark sync complete for every order.
                    setSyncCompleted(order)
                    Logger.debug(CHANNEL_SYNC, "channelSync done: $order")
                } catch (e: SendbirdException) {
                    Logger.debug(CHANNEL_SYNC, "channelSync interrupted: $order, e: ${Log.getStackTraceString(e)}")
                } finally {
                    // createChannelSync rebuilds the query from the latest saved token, so the
                    // next start resumes where this job stopped.
                    createChannelSync(channelSync.query)
                    runningQuerySyncOrders.remove(order)
                }
            }
        } catch (e: Exception) {
            Logger.warn(CHANNEL_SYNC, "submit channelSync for $order error: ${Logger.stackTrace(e)}.")
            createChannelSync(channelSync.query)
            runningQuerySyncOrders.remove(order)
        } finally {
            executor.shutdown()
        }
    }

    // query end
    @Synchronized
    override fun stopChannelSync() {
        // Disposes every job, clears the maps and drops the reconnect listener; tokens and synced
        // URLs in prefs are kept, so a later start resumes.
        Logger.debug(CHANNEL_SYNC, ">> ChannelSyncManager::stopChannelSync(). sync done: $isSyncCompleted")
        stopQuerySync()
        stopChangelogsSync()
        removeConnectionHandler()
    }

    /**
     * A disposed query job that then ends still runs createChannelSync in its finally, which puts
     * a fresh sync back into the now empty map.
     */
    private fun stopQuerySync() {
        Logger.debug(CHANNEL_SYNC, ">> ChannelSyncManager::stopQuerySync(). sync done: $isSyncCompleted")
        querySyncs.forEach { (_, channelSync) -> channelSync.dispose() }
        querySyncs.clear()
        runningQuerySyncOrders.clear()
    }

    /**
     * Dispose comes before clear, so every job in the map is told to stop.
     */
    private fun stopChangelogsSync() {
        Logger.debug(CHANNEL_SYNC, ">> ChannelSyncManager::stopChangelogsSync(). sync done: $isSyncCompleted")
        changelogSyncs.forEach { (_, syncer) -> syncer.dispose() }
        changelogSyncs.clear()
    }

    /**
     * Called from the worker thread of the order that finished. It records completion and that
     * order, deletes the stored URL lists of three orders while the in-memory sets stay, and stops
     * the query jobs of every order.
     */
    fun setSyncCompleted(order: GroupChannelListOrder) {
        Logger.debug(CHANNEL_SYNC, ">> ChannelSyncManager::setSyncCompleted() order=$order")
        LocalCachePrefs.putBoolean("KEY_CHANNEL_SYNC_COMPLETE", true)
        LocalCachePrefs.putInt("KEY_FASTEST_COMPLETED_ORDER", order.numValue)
        LocalCachePrefs.remove("KEY_SYNCED_CHANNEL_URLS_BY_ALPHABETICAL")
        LocalCachePrefs.remove("KEY_SYNCED_CHANNEL_URLS_BY_LASTMESSAGE")
        LocalCachePrefs.remove("KEY_SYNCED_CHANNEL_URLS_BY_CHRONOLOGICAL")
        stopQuerySync()
    }

    private fun registerConnectionHandler() {
        // On reconnect, sync restarts with useCache false, so query jobs resume but no changelog
        // job is started.
        context.storage.subscribe(connectionHandlerId, object : BroadcastListener {
            override fun onReconnectStarted() {}

            override fun onReconnectFailed() {
            }

            override fun onConnected(userId: String) {
            }

            override fun onReconnectSucceeded() {
                startChannelSync(false)
            }

            override fun onDisconnected(userId: String) {}
        }, true)
    }

    private fun removeConnectionHandler() {
        context.storage.unsubscribe(connectionHandlerId)
    }

    /**
     * An empty changelog counts as a cache hit and any change as a miss; no stat is added when
     * there is no current user.
     */
    private fun logChangelogSyncStat(result: ChannelChangeLogsResult) {
        val updated = result.updatedChannelUrls.size
        val deleted = result.deletedChannelUrls.size

        val isEmptyChange = (updated + deleted) == 0
        Logger.trace("appendChannelChangelogSyncLocalCacheEventStat(updated: $updated, deleted: $deleted)")

        val userId = context.currentUser?.userId ?: return
        val stat = LocalCacheStat(
                "",
                0L,
                LocalCacheEventKey.CHANNEL_CHANGE_LOG_SYNC,
                if (isEmptyChange) LocalCacheEventResult.CACHE_HIT else LocalCacheEventResult.CACHE_MISS,
                updated,
                deleted.toString(),
                context.isLoggedIn,
                userId)
        statCollectorManager.append(stat)
    }

    /**
     * Added on every page callback, including pages without URLs; skipped when there is no current
     * user.
     */
    private fun logQuerySyncStat(order: GroupChannelListOrder) {
        Logger.trace("appendChannelSyncLocalCacheEventStat(order: ${order}, currentUser: ${context.currentUser?.userId})")

        val userId = context.currentUser?.userId ?: return
        val stat = LocalCacheStat(
                "",
                0L,
                LocalCacheEventKey.CHANNEL_BACK_SYNC,
                LocalCacheEventResult.CACHE_FETCH,
                context.initParams.localCacheConfig.maxSize,
                order.value,
                context.isLoggedIn,
                userId)
        statCollectorManager.append(stat)
    }

    /**
     * Null when no order has completed yet.
     */
    private fun loadFastestCompletedOrder(): GroupChannelListOrder? {
        val num = LocalCachePrefs.getInt("KEY_FASTEST_COMPLETED_ORDER")
        return num?.let { GroupChannelListOrder.fromNumValue(it) }
    }

    /**
     * Only three orders are restored; any other order starts with no set. The oldest channels are
     * then recalculated from the cache.
     */
    private fun restoreSyncedChannelUrls() {
        if (isSyncCompleted) {
            Logger.debug(CHANNEL_SYNC, "Not loading any synced channel urls. sync is already complete.")
            return
        }

        val chronologicalUrls = LocalCachePrefs.getString("KEY_SYNCED_CHANNEL_URLS_BY_CHRONOLOGICAL")
        val latestLastMessageUrls = LocalCachePrefs.getString("KEY_SYNCED_CHANNEL_URLS_BY_LASTMESSAGE")
        val channelNameAlphabeticalUrls = LocalCachePrefs.getString("KEY_SYNCED_CHANNEL_URLS_BY_ALPHABETICAL")

        if (!latestLastMessageUrls.isNullOrEmpty()) {
            val lastMessage = latestLastMessageUrls.split(",").also {
                Logger.warn(CHANNEL_SYNC, "last message : ${it.joinToString(prefix = "[", postfix = "]")}")
            }
            syncedChannelUrls[LATEST_LAST_MESSAGE] = lastMessage.toHashSet()
        }

        if (!chronologicalUrls.isNullOrEmpty()) {
            val chrono = chronologicalUrls.split(",").also {
                Logger.warn(CHANNEL_SYNC, "chronological : ${it.joinToString(prefix = "[", postfix = "]")}")
            }
            syncedChannelUrls[CHRONOLOGICAL] = chrono.toHashSet()
        }

        if (!channelNameAlphabeticalUrls.isNullOrEmpty()) {
            val alpha = channelNameAlphabeticalUrls.split(",").also {
                Logger.warn(CHANNEL_SYNC, "alpha: ${it.joinToString(prefix = "[", postfix = "]")}")
            }
            syncedChannelUrls[CHANNEL_NAME_ALPHABETICAL] = alpha.toHashSet()
        }

        synchronized(getOrderLock(LATEST_LAST_MESSAGE), {
            updateOldestChannel(LATEST_LAST_MESSAGE)
        })

        synchronized(getOrderLock(CHRONOLOGICAL), {
            updateOldestChannel(CHRONOLOGICAL)
        })

        synchronized(getOrderLock(CHANNEL_NAME_ALPHABETICAL), {
            updateOldestChannel(CHANNEL_NAME_ALPHABETICAL)
        })
    }

    /**
     * Sorts the cached channels of the synced set with the order's comparator and keeps the last
     * one. URLs not in the cache are skipped, and when none is found the previous value stays. The
     * shown callers hold the order lock around this call.
     */
    fun updateOldestChannel(order: GroupChannelListOrder) {
        Logger.trace("setupOldestChannelComparisonData: $order, syncCompleted: $isSyncCompleted")
        if (isSyncCompleted) return

        val cachedChannels = syncedChannelUrls[order]?.mapNotNull { findChannel(it) }.orEmpty()
        val old = cachedChannels.sortedWith { o1, o2 ->
            GroupChannel.compareChannels(o1, o2, order, order.channelSortOrder)
        }.lastOrNull()
        old?.also {
            oldestChannels[order] = GroupChannelSortData.fromGroupChannel(it)
            Logger.dev("new oldest data for $order = ${oldestChannels[order]}")
        }
    }

    private fun findChannel(url: String): GroupChannel? {
        // Channels that are not GroupChannel instances come back as null.
        val channel = channelDataSource.getChannelFromCache(url, true, true)
        return (channel as? GroupChannel)
    }

    override fun getOldestChannel(order: GroupChannelListOrder): GroupChannelSortData? {
        // The order lock pairs this read with the writes in updateOldestChannel and
        // startQuerySync.
        synchronized(getOrderLock(order), {
            return oldestChannels[order]
        })

    }

    private fun getOrderLock(order: GroupChannelListOrder): Any {
        return orderLocks[order.numValue]
    }

    /**
     * Returns the live map, not a copy, so callers see later replacements of the sets.
     */
    fun getSyncedChannelUrls(): MutableMap<GroupChannelListOrder, MutableSet<String>> {
        return syncedChannelUrls
    }
}
