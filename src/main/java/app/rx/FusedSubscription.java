package app.rx;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.operators.QueueDisposable;

// States: 2 terminated, 4 disposed, 8 fused and empty, 16 fused and ready, 32 fused and consumed.
public class FusedSubscription extends AbstractFusedQueue {

    protected final Observer downstream;

    protected Object item;

    public FusedSubscription(Observer downstream) {
        this.downstream = downstream;
    }

    /**
     * Call this with the one and only value you want to emit.
     */
    public final void emit(Object item) {
        // 0x36 is 2|4|16|32, so only state 0 (unfused) or 8 (fused, empty) emits.
        int state = get();
        // skip when ready, consumed, terminated or disposed
        if ((state & 0x36) == 0) {
            Observer downstream = this.downstream;
            // Fused: store the item, mark ready, and onNext(null) tells the consumer to poll.
            if (state == 8) {
                this.item = item;

                // Set before onNext so a poll made inside onNext sees state 16.
                lazySet(16);

                downstream.onNext(null);
            } else {
                // Marked terminated first, so a second emit is skipped.
                lazySet(2);

                downstream.onNext(item);
            }

            // onNext may dispose; completion is then suppressed.
            if (get() != 4) {
                downstream.onComplete();
            }
        }
    }

    @Override
    public final int requestFusion(int mode) {
        if ((mode & QueueDisposable.ASYNC) != 0) {
            // Fused mode starts empty (8), which emit checks for.
            lazySet(8);
            return QueueDisposable.ASYNC;
        }
        // only async fusion is supported
        return QueueDisposable.NONE;
    }

    @Override
    public final void clear() {
        // Marks consumed, so a later emit is skipped.
        lazySet(32);
        item = null;
    }

    @Override
    public void dispose() {
        set(4);
        item = null;
    }

    @Override
    public final boolean isDisposed() {
        return get() == 4;
    }

    @Override
    public final boolean isEmpty() {
        // Only the ready state (16) holds an item.
        return get() != 16;
    }

    @Override
    public final Object poll() {
        if (get() == 16) {
            Object v = item;
            item = null;
            lazySet(32);
            return v;
        }
        return null;
    }
}
