/*
 * Keeps daily stats only in DailyStatPrefs, with no in-memory list. Stats are stored on save, read
 * back from storage when a batch is taken, and handed back to the store for removal once the batch
 * is reported sent. A send is allowed only when at least one stat is stored and enough time has
 * passed since the last successful send. A DISABLED state wipes the store when it arrives through
 * onStatStatusChanged, and makes saveStat refuse the stat.
 */
package app.stats

import android.content.Context
import com.sendbird.android.auth.stat.StatEntry
import com.sendbird.android.auth.stat.DailyStat
import com.sendbird.android.auth.stat.StatManager
import com.sendbird.android.auth.stat.StatConfig
import com.sendbird.android.exception.SendbirdException
import log.AppLog
import util.currentTimeMillis

class DailyStatRepository(context: Context, appId: String) : StatRepository<DailyStat> {

    /**
     * The prefs object is created the first time statStore is read, not when the repository is
     * built.
     */
    private val statStoreLazy = lazy {
        DailyStatPrefs(context, appId)
    }

    val statStore by statStoreLazy

    override fun updateAllowedStatTypes(allowedStatTypes: Set<String>) {
        statStore.retainStatTypes(allowedStatTypes)
    }

    override fun restoreStats() {
        // nothing to do
    }

    override fun onStatStatusChanged(
        state: StatManager.AuthState,
        statConfig: StatConfig
    ) {
        AppLog.devDefault(">> DailyStatRepository::onStatStatusChanged() stats: $state")
        when(state) {
            StatManager.AuthState.DISABLED -> clear()
            else -> {
                // nothing to do
            }
        }
    }

    override fun takeStats(count: Int): List<DailyStat> {
        return statStore.loadStats().take(count)
    }

    override fun isSendable(statConfig: StatConfig, fromAuth: Boolean): Boolean {
        // Converts seconds to milliseconds to match the currentTimeMillis difference below; for
        // example, 60 becomes 60000.
        val minBatchInterval = statConfig.getMinIntervalSec() * 1000L
        val count = statStore.statCount()
        AppLog.devDefault("isSendable() count: $count")
        if (count <= 0) {
            return false
        }
        val lastSentAt = statStore.lastSentAt()
        val interval = currentTimeMillis() - lastSentAt
        AppLog.devDefault("isSendable() interval: $interval, count: ${count}, minimum interval: ${minBatchInterval}")
        return interval >= minBatchInterval
    }

    override fun onStatsSent(stats: List<DailyStat>, e: SendbirdException?) {
        AppLog.devDefault(">> DailyStatRepository::onStatsSent(stats: ${stats.size}, e: $e")
        if (e != null) {
            return
        }
        statStore.setLastSentAt()
        // The sent list itself is passed to the store. When an error came back, the early return
        // above leaves both the stats and the last-sent time untouched, so the same stats are
        // taken again.
        statStore.removeStats(stats)
    }

    override fun clear() {
        statStore.clearAll()
    }

    override fun saveStat(state: StatManager.AuthState, stat: StatEntry): Boolean {
        AppLog.devDefault(">> DailyStatRepository::saveStats(stat: $stat) state: $state")
        if (stat !is DailyStat) {
            AppLog.devDefault(">> DailyStatRepository::appendStats(stat: $stat) invalid stat type")
            return false
        }
        when(state) {
            StatManager.AuthState.DISABLED -> {
                // will not be handled
                return false
            }
            // PENDING, ENABLED and COLLECT_ONLY all store the stat the same way. Any other state
            // stores nothing but still returns true.
            StatManager.AuthState.PENDING -> statStore.putStat(stat)
            StatManager.AuthState.ENABLED -> statStore.putStat(stat)
            StatManager.AuthState.COLLECT_ONLY -> statStore.putStat(stat)
            else -> {}
        }
        return true
    }
}
