/*
 * Base for fusable one-shot queues that keeps its integer state in the inherited AtomicInteger.
 * Both offer methods throw, so subclasses must hand out values through poll instead.
 */
package app.rx;

import io.reactivex.rxjava3.operators.QueueDisposable;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractFusedQueue extends AtomicInteger implements QueueDisposable {
    /**
     * Offer is unsupported.
     */
    @Override
    public final boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called");
    }

    @Override
    public final boolean offer(Object first, Object second) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
