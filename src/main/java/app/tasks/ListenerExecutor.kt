package app.tasks

import java.util.concurrent.Executor

/**
 * Runs a task's completion listener on whatever thread completes the task, without a hop.
 */
internal object ListenerExecutor : Executor {
    override fun execute(command: Runnable) {
        command.run()
    }
}
