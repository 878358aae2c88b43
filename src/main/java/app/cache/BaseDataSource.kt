/*
 * Runs cache database jobs against a DAO supplied by each subclass, and returns a default from the
 * caller whenever caching is off, the store is not ready, the DAO is null or the job fails.
 * addDbJobInline and addDbJobForced2 are the entry points. Both paths end in runJob, which can
 * hand the job to a worker and block until it has a result. Any exception inside a job goes to
 * disableLocalCache, which also clears cached data unless the error was a full disk.
 */
package app.cache

import android.database.sqlite.SQLiteFullException
import android.util.Log
import app.database.Dao
import app.log.Logger
import app.sendbird.ChatContext
import app.util4.ExecutorFactory
import app.util4.TaskRunner
import app.chat.SendbirdChat
import java.util.concurrent.RejectedExecutionException

internal abstract class BaseDataSource<D : Dao>(
    open val context: ChatContext,
    open val db: CacheStore
) {
    /**
     * This worker is used only when runOnWorker is true. The caller blocks on get() for the
     * result, so the calling thread waits for each job it sends here.
     */
    private val dbWorker = ExecutorFactory.instance.newSingleThreadExecutor2("bds-db")

    /**
     * runJob reads this on each job. A null value makes the job return its fallback.
     */
    internal abstract val dao: D?

    protected fun <T> addDbJobInline(defaultValue: T, job: DbJob<D, T>): T {
        return addDbJob2(defaultValue, false, job)
    }

    private fun <T> addDbJob2(defaultValue: T, runOnWorker: Boolean, job: DbJob<D, T>): T {
        Logger.trace("BaseDataSource::addDbJob(). useCaching: ${context.isLoggedIn}, " +
                "currentUser: ${context.currentUser}, db opened: ${db.isReady}")
        // Caching applies only to a logged-in, non-anonymous user with a ready store. Otherwise
        // the default is returned and the job never runs.
        return if (context.isLoggedIn && !context.isAnonymous && db.isReady) {
            if (runOnWorker) {
                // If submit returns null, the RejectedExecutionException thrown below is caught
                // and the job runs on the calling thread. Any other failure of submit or get takes
                // the same path.
                try {
                    (TaskRunner.submit(dbWorker, {
                        runJob(job, defaultValue)
                    })?.get() ?: throw RejectedExecutionException("dbWorker is not enabled!"))
                } catch (e: Throwable) {
                    Logger.error(e)
                    runJob(job, defaultValue)
                }
            } else {
                runJob(job, defaultValue)
            }
        } else {
            defaultValue
        }
    }

    private fun <T> runJob(job: DbJob<D, T>, fallback: T): T {
        return try {
            Logger.trace("BaseDataSource::run(). db opened: ${db.isReady}")
            // Readiness is checked again on whichever thread actually runs the job.
            if (db.isReady) {
                dao?.let {
                    // A null result from the job, or a null DAO, is replaced by the fallback.
                    job.job(it) ?: fallback
                } ?: fallback
            } else fallback
        } catch (e: SQLiteFullException) {
            disableLocalCache(e, false)
            fallback
        } catch (e: Throwable) {
            disableLocalCache(e, true)
            fallback
        }
    }

    protected fun <T> addDbJobForced2(defaultValue: T, runOnWorker: Boolean, job: DbJob<D, T>): T {
        Logger.trace("BaseDataSource::addDbJobForced(). db opened: ${db.isReady}")
        // Unlike addDbJob2, this checks only store readiness, so it also runs for anonymous or
        // logged-out contexts.
        if (!db.isReady) return defaultValue

        return if (runOnWorker) {
            try {
                (TaskRunner.submit(dbWorker, {
                    runJob(job, defaultValue)
                })?.get() ?: throw RejectedExecutionException("dbWorker is not enabled!!"))
            } catch (e: Throwable) {
                Logger.error(e)
                runJob(job, defaultValue)
            }
        } else {
            runJob(job, defaultValue)
        }
    }

    @Synchronized
    private fun disableLocalCache(e: Throwable, clearCachedData: Boolean) {
        Logger.warn("++ Changing to useLocalCache=false mode from exception:\n%s", Log.getStackTraceString(e))
        // Clearing happens only when trySetLoggedIn(false) returns true. Because the method is
        // synchronized, concurrent failing jobs reach this check one at a time.
        if (context.trySetLoggedIn(false)) {
            Logger.trace("clearCachedData: $clearCachedData")
            if (clearCachedData) {
                val error = SendbirdChat.clearCachedData(context.getContextHandle())
                Logger.debug("++ clearing cached data finished.")
                // The error returned by clearCachedData is only logged and is not rethrown.
                Logger.trace("++ clearing cached data error: ${Log.getStackTraceString(error)}")
            }
        }
    }

    /**
     * A job returns null to make its caller use the fallback value.
     */
    protected fun interface DbJob<D, T> {
        fun job(dao: D): T?
    }
}
