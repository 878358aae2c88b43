/*
 * Serializes onNext, onError and onComplete calls to one Subscriber from concurrent sources, using
 * a shared work-in-progress counter and an ErrorCollector. Only the caller that moves the counter
 * off zero delivers; a terminal event arriving while onNext runs is left for the emitting thread
 * to deliver afterward.
 */
package reactive;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class DrainHelper {
    public static void drainComplete(org.reactivestreams.Subscriber subscriber, AtomicInteger wip, ErrorCollector errorCollector) {
        // If another thread is mid-emission, this increment tells it to deliver the terminal event
        // once it finishes.
        if (wip.getAndIncrement() == 0) {
            Throwable error = errorCollector.takeError();
            if (error != null) {
                subscriber.onError(error);
            } else {
                subscriber.onComplete();
            }
        }
    }

    public static void drainError(org.reactivestreams.Subscriber subscriber, Throwable error, AtomicInteger wip, ErrorCollector errorCollector) {
        // A collector that is already terminated rejects the error, which goes to the global
        // RxJavaPlugins handler instead.
        if (errorCollector.addError(error)) {
            if (wip.getAndIncrement() == 0) {
                subscriber.onError(errorCollector.takeError());
            }
        } else {
            io.reactivex.rxjava3.plugins.RxJavaPlugins.onError(error);
        }
    }

    public static void drainNext(org.reactivestreams.Subscriber subscriber, Object value, AtomicInteger wip, ErrorCollector errorCollector) {
        // The plain get skips the compareAndSet when busy; a value arriving then is not delivered.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            subscriber.onNext(value);
            // A nonzero result means a terminal call arrived during onNext, so it is delivered
            // here.
            if (wip.decrementAndGet() != 0) {
                Throwable error = errorCollector.takeError();
                if (error != null) {
                    subscriber.onError(error);
                } else {
                    subscriber.onComplete();
                }
            }
        }
    }
}
