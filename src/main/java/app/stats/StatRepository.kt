package app.stats

import com.sendbird.android.auth.stat.StatConfig
import com.sendbird.android.auth.stat.StatEntry
import com.sendbird.android.auth.stat.StatManager
import com.sendbird.android.exception.SendbirdException

/**
 * Keeps the stats of one config type until a [StatCollector] sends them. [T] is the stat class the
 * repository accepts; [saveStat] refuses any other.
 */
interface StatRepository<T : StatEntry> {

    /**
     * Drops stored stats whose type value is not in [allowedStatTypes].
     */
    fun updateAllowedStatTypes(allowedStatTypes: Set<String>)

    /**
     * Reloads the stats persisted by an earlier run.
     */
    fun restoreStats()

    fun onStatStatusChanged(state: StatManager.AuthState, statConfig: StatConfig)

    /**
     * The oldest [count] stats not yet sent.
     */
    fun takeStats(count: Int): List<T>

    /**
     * [fromAuth] is true when the send is forced by authentication rather than by a new stat.
     */
    fun isSendable(statConfig: StatConfig, fromAuth: Boolean): Boolean

    /**
     * [e] is null when [stats] were sent; the repository then forgets them.
     */
    fun onStatsSent(stats: List<T>, e: SendbirdException?)

    fun clear()

    /**
     * Returns false when the stat was not stored.
     */
    fun saveStat(state: StatManager.AuthState, stat: StatEntry): Boolean

    /**
     * Releases what the repository holds open; the repositories here keep nothing open.
     */
    fun close() {}
}
