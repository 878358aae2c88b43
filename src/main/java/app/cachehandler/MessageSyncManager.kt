/*
 * Runs a fixed pool of worker threads that take MessageSync tasks from a shared blocking queue and
 * run them, and controls when that pool is built, resized or torn down. startMessageSync proceeds
 * only when the user is logged in, not anonymous, sync is not disabled and the channel cache is
 * not emptying, then replaces any previous pool with maxApiCall workers. stopMessageSync and
 * disposeChannel dispose tasks and clear the queue and per-channel map. These control methods lock
 * the instance, while workers consume the queue concurrently.
 */
package app.cachehandler

import app.channel.sync.ChatEventHandler
import app.listeners.ChannelCacheStore
import app.listeners.ListenerRegistry
import app.log.LogCategory
import app.log.Logger
import app.messagesync.MessageSync
import app.messagesync.SyncParams
import app.sendbird.ChatContext
import app.util4.ExecutorFactory
import app.util4.TaskRunner
import com.sendbird.android.auth.stat.StatManager
import java.util.ArrayList
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicInteger

internal class MessageSyncManager(private val context: ChatContext, private val channelManager: ChatEventHandler, private val statsCollectorManager: StatManager, private val messageSyncLifeCycleBroadcaster: ListenerRegistry<MessageSyncManager.MessageSyncListener> = ListenerRegistry()) : CacheEventHandler, ChannelCacheStore<MessageSyncManager.MessageSyncListener> {

    /**
     * Last worker count requested; startMessageSync compares against it to skip rebuilding, and
     * stopMessageSync resets it to 0.
     */
    private val workerCount = AtomicInteger(0)
    private var workerService: ExecutorService? = null
    /**
     * Shared work queue; each worker blocks in take until a task arrives.
     */
    private val pendingChunks: BlockingQueue<MessageSync> = LinkedBlockingDeque()
    private val syncTasksByChannel = ConcurrentHashMap<String, MessageSync>()

    override fun restartMessageSync() {
        // Caps the pool at four workers: a setting of 10 gives 4, a setting of 2 gives 2.
        startMessageSync(minOf(context.settings.maxApiCall, 4))
    }

    @Synchronized
    fun disposeChannel(channelUrl : String) {
        Logger.debug(LogCategory.MESSAGE_SYNC, "dispose $channelUrl")
        // Matching tasks are collected first so they can be disposed and then removed as a batch;
        // a task a worker has already taken is no longer queued and is only dropped from the map.
        val removedSyncTasks  = pendingChunks.filter { it.channelUrl == channelUrl }
        for (task in removedSyncTasks) {
            task.dispose()
        }
        pendingChunks.removeAll(removedSyncTasks)
        syncTasksByChannel.remove(channelUrl)
    }

    @Synchronized
    fun processRequest(params: SyncParams, listener: MessageSync.OnNextListener) {
        // sync requests are not supported and always fail
        throw NullPointerException()
    }

    interface MessageSyncListener

    @Synchronized
    override fun stopMessageSync() {
        Logger.debug(LogCategory.MESSAGE_SYNC, "MessageSyncManager::stopMessageSync")
        // Resetting the count lets the next startMessageSync with any positive count rebuild the
        // pool instead of returning early as unchanged.
        workerCount.set(0)
        for (task in syncTasksByChannel.values) {
            task.dispose()
        }
        syncTasksByChannel.clear()
        pendingChunks.clear()
        workerService?.let { TaskRunner.shutdown(it) }
        workerService = null
    }

    @Synchronized
    fun startMessageSync(maxApiCall: Int) {
        Logger.debug(LogCategory.MESSAGE_SYNC, "MessageSyncManager::startMessageSync(). maxApiCall: $maxApiCall")
        Logger.verbose(LogCategory.MESSAGE_SYNC, "MessageSyncManager::startMessageSync(). disabled: $disabled")
        if (!context.isLoggedIn || disabled) {
            stopMessageSync()
            return
        } else if (context.isAnonymous) {
            Logger.debug(LogCategory.MESSAGE_SYNC, "-- return (A user is not exists. Connection must be made first.)")
            stopMessageSync()
            return
        } else {
            if (channelManager.channelCacheManager.getIsEmptying().get()) {
                // don't do sync now
                Logger.debug(LogCategory.MESSAGE_SYNC, "reducing db size. will start when done")
                stopMessageSync()
                return
            }
        }

        // getAndSet records the new count before the checks below, so calling with 4 twice makes
        // the second call a no-op that keeps the running pool.
        if (workerCount.getAndSet(maxApiCall) == maxApiCall) {
            Logger.debug(LogCategory.MESSAGE_SYNC, "same number of workers")
            return
        }

        if (maxApiCall <= 0) {
            stopMessageSync()
            return
        }

        val syncTasks = syncTasksByChannel.values
        val pendingParams = ArrayList<SyncParams>()
        if (syncTasks.iterator().hasNext()) {
            // existing sync tasks can't be carried over to the new workers
            throw NullPointerException()
        }
        syncTasksByChannel.clear()
        workerService?.let { TaskRunner.shutdown(it) }

        val executor = ExecutorFactory.newFixedThreadPool2(maxApiCall, "msm-mse")
        // workerIndex only labels the worker's log lines.
        for (i in 0 until maxApiCall) {
            val workerIndex = i
            TaskRunner.execute(executor) {
                runWorker(workerIndex, executor)
            }
        }
        workerService = executor
        for (params in pendingParams) {
            processRequest(params, AddressRemoteSyncUseCase(null, this))
        }
    }

    /**
     * Each URL goes through the synchronized disposeChannel separately, so the lock is taken once
     * per channel.
     */
    override fun disposeChannels(channelUrls: Collection<String>) {
        if (channelUrls.isEmpty()) {
            return
        }
        Logger.debug(LogCategory.MESSAGE_SYNC, "dispose ${channelUrls.size} channels")
        for (channelUrl in channelUrls) {
            disposeChannel(channelUrl)
        }
    }

    override fun addListener(key: String, listener: MessageSyncListener, isInternal: Boolean) = addSyncListener(key, listener, isInternal)

    fun addSyncListener(key: String, listener: MessageSyncListener, isInternal: Boolean) {
        messageSyncLifeCycleBroadcaster.subscribe(key, listener, isInternal)
    }

    private fun runWorker(workerIndex: Int, service: ExecutorService) {
        Logger.debug(LogCategory.MESSAGE_SYNC, "running worker#$workerIndex.")
        // The loop ends once the pool is inactive or the user is logged out, but a worker blocked
        // in take only rechecks this after take returns or throws.
        while (TaskRunner.isActive(service) && context.isLoggedIn) {
            Logger.debug(LogCategory.MESSAGE_SYNC, "worker#$workerIndex waiting...")
            var task: MessageSync? = null
            try {
                task = pendingChunks.take()
                Logger.debug(LogCategory.MESSAGE_SYNC, "worker#$workerIndex take $task, remaining queueSize: ${pendingChunks.size}")
                task.run()
                Logger.debug(LogCategory.MESSAGE_SYNC, "worker#$workerIndex run done for $task")
            } catch (e : Exception) {
                Logger.debug(LogCategory.MESSAGE_SYNC, "worker#$workerIndex interrupted $task")
            }
        }
        Logger.debug(LogCategory.MESSAGE_SYNC, "finished worker#$workerIndex")
    }

    companion object {
        private var maxApiCalls = 100
        /**
         * Shared across instances; when true, startMessageSync stops sync instead of starting it.
         */
        private var disabled = false
    }
}
