/*
 * Wraps a continuation under a replacement coroutine context and passes every result straight to
 * the wrapped continuation.
 */
package continuation.wrap

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

internal class ContinuationWrapper(
    private val delegate: Continuation<Any?>,
    override val context: CoroutineContext
) : Continuation<Any?>, CoroutineStackFrame {

    override fun resumeWith(result: Result<Any?>) {
        delegate.resumeWith(result)
    }

    /**
     * Debug stack walking moves on to the delegate's frame, and the chain ends here when the
     * delegate is not a stack frame.
     */
    override val callerFrame: CoroutineStackFrame?
        get() = delegate as? CoroutineStackFrame

    // The wrapper adds no frame of its own.
    override fun getStackTraceElement(): StackTraceElement? = null
}
