/*
 * Lock-free arithmetic on an AtomicLong request counter, where Long.MAX_VALUE means unbounded.
 * Additions saturate at that value instead of wrapping, and produced subtracts emitted items,
 * flooring at zero. Every update retries a compareAndSet loop until no other thread changed the
 * counter in between.
 */
package reactive;

import java.util.concurrent.atomic.AtomicLong;

public abstract class BackpressureHelper {
    /**
     * Returns the count before the addition and leaves an unbounded counter untouched; with 5
     * requested, adding 3 stores 8 and returns 5.
     */
    public static long addRequested(AtomicLong requested, long amount) {
        long current;
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
        } while (!requested.compareAndSet(current, addSaturated(current, amount)));
        return current;
    }

    public static long addRequestedTo(AtomicLong requested, long amount) {
        long current;
        do {
            current = requested.get();
            // Long.MIN_VALUE acts as a terminal marker that is never added to or replaced.
            if (current == Long.MIN_VALUE) {
                return Long.MIN_VALUE;
            }
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
        } while (!requested.compareAndSet(current, addSaturated(current, amount)));
        return current;
    }

    /**
     * Two non-negative inputs that overflow give a negative sum, which is clamped, so MAX_VALUE
     * plus 1 stays MAX_VALUE.
     */
    public static long addSaturated(long first, long second) {
        long sum = first + second;
        return sum < 0 ? Long.MAX_VALUE : sum;
    }

    /**
     * Returns the new remaining count; with 10 requested and 4 produced it stores and returns 6.
     */
    public static long produced(AtomicLong requested, long amount) {
        long current;
        long remaining;
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            remaining = current - amount;
            // Producing more than was requested is passed to RxJavaPlugins.onError, and the count
            // floors at 0.
            if (remaining < 0) {
                io.reactivex.rxjava3.plugins.RxJavaPlugins.onError(new IllegalStateException("More produced than requested: " + remaining));
                remaining = 0;
            }
        } while (!requested.compareAndSet(current, remaining));
        return remaining;
    }
}
