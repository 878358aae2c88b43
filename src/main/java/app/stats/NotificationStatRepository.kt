/*
 * Keeps notification stats in pendingStats while PENDING and in cachedStats while ENABLED or
 * COLLECT_ONLY, and appends each saved stat to NotificationStatPrefs. saveStat refuses any stat
 * already sent or already cached, and sentStats collects every stat from a successful send. A
 * switch to ENABLED or COLLECT_ONLY replays pendingStats through saveStat without clearing it, so
 * the cache check stops a replayed stat from being cached twice. A send is allowed once the cache
 * is large enough, or once enough time has passed since the last send.
 */
package app.stats

import android.content.Context
import com.sendbird.android.auth.stat.StatEntry
import com.sendbird.android.auth.stat.NotificationStat
import com.sendbird.android.auth.stat.StatManager
import com.sendbird.android.auth.stat.StatConfig
import com.sendbird.android.exception.SendbirdException
import log.AppLog
import util.currentTimeMillis
import util.snapshot

class NotificationStatRepository(context: Context, appId: String) : StatRepository<NotificationStat> {

    private val cachedStats = arrayListOf<NotificationStat>()
    private val pendingStats = arrayListOf<NotificationStat>()
    /**
     * Stats from successful sends. saveStat rejects any stat this set contains, and nothing in
     * this class removes entries from it.
     */
    private val sentStats = hashSetOf<NotificationStat>()

    private val statStoreLazy = lazy { NotificationStatPrefs(context, appId) }
    val statStore by statStoreLazy


    override fun updateAllowedStatTypes(allowedStatTypes: Set<String>) {
        synchronized(cachedStats) { cachedStats.removeAll { !allowedStatTypes.contains(it.statType.value) } }
        synchronized(pendingStats) { pendingStats.removeAll { !allowedStatTypes.contains(it.statType.value) } }
        statStore.retainStatTypes(allowedStatTypes)
    }

    override fun restoreStats() {
        pendingStats.addAll(statStore.loadStats())
    }

    override fun onStatStatusChanged(
        state: StatManager.AuthState,
        statConfig: StatConfig
    ) {
        AppLog.devDefault(">> NotificationStatRepository::onStatStatusChanged() stats: $state")
        when(state) {
            StatManager.AuthState.DISABLED -> clear()
            StatManager.AuthState.COLLECT_ONLY,
            StatManager.AuthState.ENABLED -> {
                // Each pending stat goes through saveStat, which skips stats that an earlier
                // switch already cached.
                pendingStats.snapshot().forEach {
                    saveStat(state, it)
                }
            }
            else -> {
                // nothing to do
            }
        }
    }

    override fun takeStats(count: Int): List<NotificationStat> {
        return synchronized(cachedStats) {
            cachedStats.take(count)
        }
    }

    override fun isSendable(statConfig: StatConfig, fromAuth: Boolean): Boolean {
        val count = cachedStats.size
        val minStatCount = statConfig.getMinStatCount()
        val lowerThreshold = statConfig.getLowerThreshold()
        AppLog.devDefault("++ NotificationStatRepository appendStatAsJson. " +
                "count: $count, minStatCount: $minStatCount" +
                ", lowerThreshold=$lowerThreshold")

        if (count <= lowerThreshold) {
            return false
        }

        // condition0. min cached stat count condition.
        val condition0 = count >= minStatCount

        // condition1. min batch interval condition.
        val lastSentAt = statStore.lastSentAt()
        // The interval path runs only when the count condition failed and the stored send time is
        // above zero. Otherwise the result is condition0 alone, so a count of 4 with lastSentAt 0
        // returns false.
        if (!condition0 && lastSentAt > 0) {
            val minBatchInterval = statConfig.getMinIntervalSec() * 1000L
            val interval = currentTimeMillis() - lastSentAt
            AppLog.devDefault("interval: $interval, minInterval: $minBatchInterval")
            if (interval >=  minBatchInterval) {
                return true
            }
        }
        return condition0
    }

    override fun onStatsSent(stats: List<NotificationStat>, e: SendbirdException?) {
        AppLog.devDefault(">> NotificationStatRepository::onStatsSent(stats: ${stats.size}, e: $e")
        if (e != null) {
            return
        }

        val remaining = synchronized(cachedStats) {
            val remaining = try {
                // Treats the sent batch as the front of the cache, as takeStats returns it. With
                // 30 cached and 10 sent, the last 20 remain. A sent list longer than the cache
                // makes subList throw, and then nothing remains.
                cachedStats.subList(stats.size, cachedStats.size).toList()
            } catch (e: Exception) {
                emptyList()
            }
            cachedStats.clear()
            cachedStats.addAll(remaining)
            AppLog.devDefault("sent stats: ${stats.size}, remaining: ${remaining.size}, cached stat count: ${cachedStats.size}")
            remaining
        }

        synchronized(sentStats) {
            // Recorded so these stats are turned away if they are saved again, for example when
            // they are replayed from pendingStats.
            sentStats.addAll(stats)
        }

        statStore.setLastSentAt()
        statStore.clearStats()
        // Storage is rewritten with only the remaining cached stats.
        statStore.saveStats(remaining)
    }

    override fun clear() {
        synchronized(cachedStats) { cachedStats.clear() }
        synchronized(pendingStats) { pendingStats.clear() }
        statStore.clearAll()
    }

    override fun saveStat(state: StatManager.AuthState, stat: StatEntry): Boolean {
        AppLog.devDefault(">> NotificationStatRepository::saveStats(stat: $stat) state: $state")
        if (stat !is NotificationStat) {
            AppLog.devDefault(">> NotificationStatRepository::appendStats(stat: $stat) invalid stat type")
            return false
        }
        synchronized(sentStats) {
            // Both duplicate checks run before the state switch, so a repeated stat returns false
            // in every state.
            if (sentStats.contains(stat)) {
                AppLog.devDefault(">> NotificationStatRepository::appendStats(stat: $stat) already sent")
                return false
            }
        }
        // A stat waiting in pendingStats is not checked here, so it can still move into the cache
        // when it is replayed.
        synchronized(cachedStats) {
            if (cachedStats.contains(stat)) {
                AppLog.devDefault(">> NotificationStatRepository::appendStats(stat: $stat) already cached")
                return false
            }
        }
        when(state) {
            StatManager.AuthState.DISABLED -> {
                // will not be handled
                return false
            }
            StatManager.AuthState.PENDING -> {
                synchronized(pendingStats) { pendingStats.add(stat) }
                statStore.appendStat(stat)
            }
            StatManager.AuthState.ENABLED,
            StatManager.AuthState.COLLECT_ONLY -> {
                synchronized(cachedStats) {
                    cachedStats.add(stat)
                }
                statStore.appendStat(stat)
            }
            else -> {}
        }
        return true
    }
}
