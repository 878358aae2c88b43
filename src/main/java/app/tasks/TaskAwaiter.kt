/*
 * Suspends a coroutine until a Play services Task finishes, then returns its result or rethrows
 * its failure. Both public entry points share one path, and only awaitWithCancellation links
 * coroutine cancellation to a CancellationTokenSource.
 */
package app.tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object TaskAwaiter {
    suspend fun <T> awaitWithCancellation(
        task: Task<T>,
        source: CancellationTokenSource,
    ): T? = awaitTaskResult(task, source)

    // Convenience overload without an explicit source (no external cancellation support)
    suspend fun <T> await(task: Task<T>): T? = awaitTaskResult(task, null)

    private suspend fun <T> awaitTaskResult(
        task: Task<T>,
        source: CancellationTokenSource?
    ): T? {
        // Fast-path: already complete
        if (task.isComplete) {
            // A failure is checked before cancellation, and either one is thrown rather than
            // returned, so a null return means the task itself produced null.
            val ex = task.exception
            if (ex != null) throw ex
            if (task.isCanceled) throw CancellationException("Task $task was cancelled normally.")
            return task.result
        }

        return suspendCancellableCoroutine { cont ->
            val listener = OnCompleteListener<T> { t ->
                val ex = t.exception
                when {
                    ex != null -> cont.resumeWithException(ex)
                    // A cancelled task cancels the waiting coroutine, so the caller gets a
                    // CancellationException.
                    t.isCanceled -> cont.cancel()
                    else -> cont.resume(t.result)
                }
            }
            task.addOnCompleteListener(ListenerExecutor, listener)

            // If using a Source, connect cancellation
            source?.let { s ->
                cont.invokeOnCancellation {
                    // Cancelling the coroutine also cancels the token source, which a task built
                    // from that source's token can observe.
                    s.cancel()
                }
            }
        }
    }
}
