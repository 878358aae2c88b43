package eventbus

/**
 * Runs the steps of an app-wide event, such as logging out, one after the other in the caller's
 * coroutine: a suspending step finishes before the next step starts.
 */
object GlobalEventBus {

    suspend fun postSuspend(block: suspend () -> Unit) {
        block()
    }

    fun post(block: () -> Unit) {
        block()
    }
}
