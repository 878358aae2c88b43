/*
 * Holds default stats in two in-memory lists backed by DefaultStatPrefs. Stats saved while PENDING
 * wait in pendingStats, and stats saved while ENABLED or COLLECT_ONLY go to cachedStats, which
 * takeStats reads. A switch to ENABLED or COLLECT_ONLY moves the pending stats into the cache.
 * After a successful send, onStatsSent drops the sent front of the cache and rewrites storage with
 * what is left. restoreStats loads stored stats into pendingStats, so they reach the cache on the
 * next such switch.
 */
package app.stats

import android.content.Context
import com.sendbird.android.auth.stat.StatEntry
import com.sendbird.android.auth.stat.DefaultStat
import com.sendbird.android.auth.stat.StatManager
import com.sendbird.android.auth.stat.StatConfig
import com.sendbird.android.exception.SendbirdException
import log.AppLog
import util.currentTimeMillis

/**
 * 기본 stat repository 처리
 */
class DefaultStatRepository(context: Context, appId: String) : StatRepository<DefaultStat> {

    /**
     * Stats ready to send, kept in the order they were saved; takeStats hands out the front of
     * this list.
     */
    private val cachedStats = arrayListOf<DefaultStat>()

    /**
     * Stats saved before sending was allowed. They wait here until a switch to ENABLED or
     * COLLECT_ONLY.
     */
    private val pendingStats = arrayListOf<DefaultStat>()

    private val statStoreLazy = lazy { DefaultStatPrefs(context, appId) }
    val statStore by statStoreLazy


    override fun updateAllowedStatTypes(allowedStatTypes: Set<String>) {
        // Drops stats whose type is not in the allowed set from both lists and from storage. For
        // example, with only type a allowed, stats of type b are removed everywhere.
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
        AppLog.devDefault(">> DefaultStatRepository::onStatStatusChanged() stats: $state")
        when(state) {
            StatManager.AuthState.DISABLED -> clear()
            StatManager.AuthState.COLLECT_ONLY,
            StatManager.AuthState.ENABLED -> {
                // Replays each pending stat through saveStat, which adds it to cachedStats in
                // these states. pendingStats is emptied as the stats are taken.
                val drained = synchronized(pendingStats) {
                    pendingStats.toList().also { pendingStats.clear() }
                }
                drained.forEach {
                    saveStat(state, it)
                }
            }
            else -> {
                // nothing to do
            }
        }
    }

    override fun takeStats(count: Int): List<DefaultStat> {
        return synchronized(cachedStats) {
            cachedStats.take(count)
        }
    }

    override fun isSendable(statConfig: StatConfig, fromAuth: Boolean): Boolean {

        val count = cachedStats.size
        val lowerThreshold = statConfig.getLowerThreshold()
        AppLog.devDefault("++ DefaultStatRepository appendStatAsJson. count: $count lowerThreshold=$lowerThreshold, fromAuth=${fromAuth}")
        // Nothing is sent while the cache holds no more than lowerThreshold stats; a threshold of
        // 5 blocks counts 0 through 5.
        if (count <= lowerThreshold) {
            return false
        }
        if (!fromAuth) {
            val minStatCount = statConfig.getMinStatCount()
            if (minStatCount < 0) {
                return false
            }
            // Outside auth, a send is due when the count equals minStatCount or is any multiple of
            // 20. With minStatCount 15, counts 15, 20 and 40 pass, while 16 and 21 do not.
            return count == minStatCount || count % 20 == 0
        }
        // From auth, only time matters. The send is allowed once the milliseconds since the last
        // successful send reach the configured interval.
        val minBatchInterval = statConfig.getMinIntervalSec() * 1000L
        val lastSentAt = statStore.lastSentAt()
        val interval = currentTimeMillis() - lastSentAt
        AppLog.devDefault("++ DefaultStatRepository lastSentAt: $lastSentAt, interval: $interval, minInterval: $minBatchInterval")
        return interval >= minBatchInterval
    }

    override fun onStatsSent(stats: List<DefaultStat>, e: SendbirdException?) {
        AppLog.devDefault(">> DefaultStatRepository::onStatsSent(stats: ${stats.size}, e: $e")
        if (e != null) {
            return
        }
        val remaining = synchronized(cachedStats) {
            val remaining = try {
                // Treats the sent batch as the front of the cache, which is where takeStats took
                // it from. With 50 cached and 20 sent, the 30 after them remain, including stats
                // added after the batch was taken. A sent list longer than the cache makes subList
                // throw, and then nothing remains.
                cachedStats.subList(stats.size, cachedStats.size).toList()
            } catch (e: Exception) {
                emptyList()
            }
            cachedStats.clear()
            cachedStats.addAll(remaining)
            AppLog.devDefault("sent stats: ${stats.size}, remaining: ${remaining.size}, cached stat count: ${cachedStats.size}")
            remaining
        }
        statStore.setLastSentAt()
        // Storage is rewritten to hold only the stats that remain.
        statStore.clearStats()
        statStore.saveStats(remaining)
    }

    override fun clear() {
        synchronized(cachedStats) { cachedStats.clear() }
        synchronized(pendingStats) { pendingStats.clear() }
        statStore.clearAll()
    }

    override fun saveStat(state: StatManager.AuthState, stat: StatEntry): Boolean {
        AppLog.devDefault(">> DefaultStatRepository::saveStats(stat: $stat) state: $state")
        if (stat !is DefaultStat) {
            AppLog.devDefault(">> DefaultStatRepository::appendStats(stat: $stat) invalid stat type")
            return false
        }
        when(state) {
            StatManager.AuthState.DISABLED -> {
                // will not be handled
                return false
            }
            StatManager.AuthState.PENDING -> {
                synchronized(pendingStats) { pendingStats.add(stat) }
                // Persisted as well, and restoreStats reads stored stats back into pendingStats.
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
