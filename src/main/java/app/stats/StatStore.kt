package app.stats

import com.sendbird.android.auth.stat.StatConfig
import com.sendbird.android.auth.stat.StatEntry
import com.sendbird.android.auth.stat.StatManager
import com.sendbird.android.auth.stat.StatType

/**
 * What [StatManager] asks of the collector of one config type.
 */
internal interface StatStore {

    val repository: StatRepository<*>

    /**
     * Drops stats whose type is no longer in [allowedStatTypes].
     */
    fun removeStats(allowedStatTypes: Set<StatType>)

    fun onStatStatusChanged(state: StatManager.AuthState, statConfig: StatConfig)

    /**
     * Returns true when the stat was stored.
     */
    fun addStat(state: StatManager.AuthState, stat: StatEntry): Boolean

    /**
     * Schedules a send when the repository has enough stats; [force] skips the count checks.
     */
    fun trySendStats(statConfig: StatConfig, allowedStatTypes: Set<StatType>, force: Boolean, delayMs: Long?)

    fun destroy()
}
