/*
 * Collects stat entries into a repository and sends them in batches on one background worker.
 * addStat stores entries only while that worker is active. trySendStats checks whether the
 * repository is sendable and sets a flushing flag, so only one send run is scheduled at a time,
 * then schedules sendStatsInWorker after a delay. The worker loop updates the allowed types, then
 * takes batches, hands them to onStatFlushed and reports each result to the repository and the
 * callbacks, clearing the flag when it ends. destroy stops the worker before closing the
 * repository.
 */
package app.stats

import app.util4.Response2
import app.util4.TaskRunner
import app.util4.TaskWorker
import com.sendbird.android.auth.stat.StatEntry
import com.sendbird.android.auth.stat.StatManager
import com.sendbird.android.auth.stat.StatConfig
import com.sendbird.android.auth.stat.StatConfigType
import com.sendbird.android.auth.stat.StatType
import com.sendbird.android.exception.SendbirdException
import log.AppLog
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.random.Random

internal open class StatCollector(
    private val statConfigType: StatConfigType,
    override val repository: StatRepository<*>,
    private val onStatFlushed: (statsToSend: List<StatEntry>) -> Response2<*>,
    private val continueSending: Boolean = false,
    private val reversePayloadOrder: Boolean = false,
) : StatStore {

    private val sendWorker = TaskWorker.create("sc-sw")
    /**
     * Set to true when a send run is scheduled, and reset only in the finally block of
     * sendStatsInWorker once that run ends.
     */
    private val isFlushing = AtomicBoolean(false)
    private var beforeSendCallback: ((statsToSend: List<StatEntry>) -> Unit)? = null
    private var afterSendCallback: ((exception: SendbirdException?) -> Unit)? = null

    private fun isWorkerMissing(): Boolean {
        return !TaskRunner.isActive(sendWorker)
    }

    private fun sendStatsInWorker(allowedStatTypes: Set<StatType>, statConfig: StatConfig) {
        try {
            // Remove stats that should be erased newly set allowed stat types.
            removeStats(allowedStatTypes)

            // Fetch stats that are not sent yet and try to send them.
            val statsLowerThreshold = statConfig.getLowerThreshold()
            while (true) {
                val statsToSend = repository.takeStats(statConfig.getMaxStatCountPerRequest())
                AppLog.devFormatDefault("sendStats($statConfigType) in worker. stats: ${statsToSend.size}")
                // A batch smaller than the lower threshold ends the loop without a send; for
                // example, with a threshold of 10, taking 7 entries stops here.
                if (statsToSend.isEmpty() || statsToSend.size < statsLowerThreshold) {
                    AppLog.devFormatDefault("sendStats($statConfigType) in worker. no more sendable stats.")
                    break
                }

                beforeSendCallback?.invoke(statsToSend)
                // Reversal changes only the payload given to onStatFlushed; the repository still
                // receives the batch in the order it was taken.
                val result = onStatFlushed(if (reversePayloadOrder) statsToSend.reversed() else statsToSend)
                val isSuccess = result is Response2.Success
                @Suppress("UNCHECKED_CAST")
                (repository as StatRepository<StatEntry>).onStatsSent(statsToSend, result.exceptionOrNull())

                // Emit after send callback
                afterSendCallback?.invoke(result.exceptionOrNull())
                // One batch is sent per run unless continueSending is true, and any failure ends
                // the run even then.
                if (isSuccess.not() || continueSending.not()) {
                    break
                }
            }
        } catch (e: Throwable) {
            // Any throwable from the repository, the callbacks or onStatFlushed is logged and ends
            // the run, and finally still clears the flag so later trySendStats calls can schedule
            // again.
            AppLog.devThrowableDefault(e)
        } finally {
            isFlushing.set(false)
        }
    }

    override fun removeStats(allowedStatTypes: Set<StatType>) {
        repository.updateAllowedStatTypes(allowedStatTypes.map { it.value }.toSet())
    }

    override fun onStatStatusChanged(state: StatManager.AuthState, statConfig: StatConfig) {
        AppLog.devFormatDefault(">> StatCollectorContractImpl::onStatStatusChanged($statConfigType) stats: $state")
        when (state) {
            StatManager.AuthState.DISABLED -> {
                // Consider to stop the worker current sending.
                TaskRunner.drainPending(sendWorker)
                // Should not delete persistent stats only in memory stats in case of disabling the stat module.
                // We should keep them to not mess up the stats by sending malformed stats later.
            }
            else -> {}
        }

        // Forward the auth state to the repository.
        repository.onStatStatusChanged(state, statConfig)
    }

    override fun addStat(state: StatManager.AuthState, stat: StatEntry): Boolean {
        // Entries are refused with false once the send worker is not active, for example after
        // destroy.
        if (isWorkerMissing()) {
            return false
        }

        return repository.saveStat(state, stat)
    }

    @Synchronized override fun trySendStats(statConfig: StatConfig, allowedStatTypes: Set<StatType>, force: Boolean, delayMs: Long?) {
        AppLog.devFormatDefault(">> StatCollectorContractImpl::trySendStats($statConfigType).")
        val isSendable = repository.isSendable(statConfig, force)
        AppLog.devFormatDefault(">> StatCollectorContractImpl::trySendStats($statConfigType), isFlushing: ${isFlushing.get()}, isSendable: $isSendable")
        if (isSendable) {
            // getAndSet returns the old value, so only the caller that flips the flag from false
            // to true schedules the send.
            if (isFlushing.getAndSet(true)) {
                // Do nothing. To prevent duplicated send. A worker will start sending soon.
            } else {
                // Send the pending stats in the worker after a random delay (in seconds, inclusive range).
                val randomDelayMs = delayMs ?: ((0L..statConfig.getRequestDelayRangeSec()).random(Random) * 1000)
                // An explicit delayMs is used as given; otherwise a whole number of seconds is
                // picked from 0 to the range inclusive, so a range of 5 gives 0, 1000 and so on up
                // to 5000 ms.
                AppLog.devFormatDefault("sendStats() sendWorker: ${TaskRunner.isActive(sendWorker)}, " +
                        "randomDelayMs: $randomDelayMs")
                TaskRunner.schedule(
                    sendWorker,
                    {
                        sendStatsInWorker(allowedStatTypes, statConfig)
                    },
                    randomDelayMs,
                    TimeUnit.MILLISECONDS,
                )
            }
        }
    }

    override fun destroy() {
        AppLog.devFormatDefault("destroy($statConfigType)")
        // The worker is shut down before the repository is closed.
        sendWorker.shutdownNow()
        closeRepository()
    }

    /**
     * Open so subclasses can change how the repository is released; by default it just calls
     * close.
     */
    open fun closeRepository() {
        repository.close()
    }

    /**
     * Returns the current after-send callback, or null when none is set.
     */
    open fun getAfterSendCallback(): ((exception: SendbirdException?) -> Unit)? {
        return afterSendCallback
    }

    open fun getBeforeSendCallback(): ((statsToSend: List<StatEntry>) -> Unit)? {
        return beforeSendCallback
    }
}
