package util

import app.util4.ExecutorFactory
import java.util.concurrent.ExecutorService

/**
 * Runs connection work one task at a time on its own thread. Blocking the gate (on disconnect)
 * drops the work still waiting, so a connect queued before a disconnect never runs after it; the
 * next task submitted through runGated opens the gate again.
 */
class ConnectionGate(name: String) {
    private val executor: ExecutorService = ExecutorFactory.newSingleThreadExecutor(name)

    @Volatile
    var isBlocked: Boolean = false
        private set

    fun block(blocked: Boolean) {
        isBlocked = blocked
    }

    fun run(task: () -> Unit) {
        val opens = isBlocked
        executor.execute {
            if (opens) {
                isBlocked = false
                task()
            } else if (!isBlocked) task()
        }
    }
}

fun runGated(gate: ConnectionGate, task: () -> Unit) {
    gate.run(task)
}
