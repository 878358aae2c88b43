/*
 * Gives blocking paged syncs a shared lifecycle: CREATED, then RUNNING, then DONE or DISPOSED,
 * after which no transition takes effect. Subclasses send requests through requestOrThrow. It
 * stores the in-flight future under a lock so that dispose, from another thread, can cancel it. It
 * also re-checks isActive after the response so that late results are dropped. Once the sync has
 * finished, isActive throws instead of returning false.
 */
package sync

import app.channel.sync.ChatEventHandler
import command.ApiRequest
import app.log.Logger
import app.sendbird.ChatContext
import app.util4.Response2
import com.sendbird.android.exception.SendbirdException
import java.util.concurrent.Future

sealed class BaseSync(
    val context: ChatContext,
    val channelManager: ChatEventHandler
) {
    protected enum class LifeCycle {
        DISPOSED, CREATED, RUNNING, DONE
    }

    fun interface OnNextListener<T> {
        fun onNext(result: T)
    }

    /**
     * Holds the request currently in flight. It is set under the lock in requestOrThrow and
     * cleared after the response or by dispose.
     */
    private var future: Future<out Response2<*>>? = null
    private val lock = Any()

    protected var lifeCycle: LifeCycle = LifeCycle.CREATED
        private set

    abstract val syncName: String

    fun isCreated() = lifeCycle == LifeCycle.CREATED
    fun isDisposed() = lifeCycle == LifeCycle.DISPOSED
    fun isDone() = lifeCycle == LifeCycle.DONE
    fun isRunning() = lifeCycle == LifeCycle.RUNNING
    /**
     * True before and during running, false once finished.
     */
    fun isReady() = isCreated() || isRunning()

    /**
     * Ignores a change to the same state and any change out of DONE or DISPOSED. For example,
     * dispose after DONE leaves the state DONE and only logs a warning.
     */
    protected fun transitionTo(lifeCycle: LifeCycle) {
        synchronized(lock) {
            if (this.lifeCycle == lifeCycle) return

            if (isDone() || isDisposed()) {
                Logger.warning("Already finished(${this.lifeCycle}). Can't change to $lifeCycle.")
                return
            }

            this.lifeCycle = lifeCycle
        }
    }

    @Throws(SendbirdException::class)
    protected open fun checkValid() {
        Logger.dev(">> BaseSync::checkValid()")

        if (isDone() || isDisposed()) {
            throw SendbirdException("Already finished($lifeCycle).", 800100)
        }
    }

    /**
     * Marks the sync disposed first, so the next isActive check fails, then cancels any in-flight
     * request with interruption.
     */
    fun dispose() {
        Logger.dev("$syncName disposing $this. future: $future")

        transitionTo(LifeCycle.DISPOSED)
        future?.cancel(true)
        future = null
    }

    @Throws(SendbirdException::class)
    protected fun requestOrThrow(apiRequest: ApiRequest): Response2<*> {
        Logger.dev("$syncName requestOrThrow")
        // The state check and the send share one lock, so a dispose arriving afterwards always
        // sees the stored future. The blocking get() runs outside the lock.
        val requestFuture = synchronized(lock) {
            if (!isActive()) {
                throw InterruptedException("Loading.. $this is disposed before completed. (request=${apiRequest})")
            }

            context.getPolicy().send(apiRequest, null).also { future = it }
        }
        // The elvis covers send returning no future. A future cancelled by dispose makes get()
        // throw CancellationException instead of returning.
        val r = requestFuture?.get()
            ?: throw InterruptedException("$this is disposed, future cleared before get(). (request=${apiRequest})")

        future = null

        // Re-checked after the wait so that a response arriving after dispose is not returned.
        // Once DISPOSED, isActive itself throws checkValid's 800100 error first.
        if (!isActive()) {
            throw InterruptedException("$this is disposed, response discarded (request=${apiRequest})")
        }

        return r
    }

    @Throws(SendbirdException::class)
    open fun isActive(): Boolean {
        checkValid()
        return lifeCycle == LifeCycle.RUNNING
    }

    override fun toString(): String {
        return "BaseSync(future=$future, lifeCycle=$lifeCycle)"
    }
}
