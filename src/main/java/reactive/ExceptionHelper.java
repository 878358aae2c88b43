/*
 * Accumulates errors in an AtomicReference: the first is stored as is, later ones are combined
 * into a CompositeException, and terminate swaps in a shared sentinel that rejects further
 * additions. Two more helpers convert a Throwable for rethrowing.
 */
package reactive;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ExceptionHelper {
    /**
     * Compared by identity; its fillInStackTrace override skips stack capture, so one shared
     * instance costs little.
     */
    public static final Throwable terminated = new TerminatedSentinel();

    static final class TerminatedSentinel extends Throwable {
        TerminatedSentinel() {
            super("No further exceptions");
        }

        @Override
        public Throwable fillInStackTrace() {
            return this;
        }
    }

    public static boolean addThrowable(AtomicReference<Throwable> atomicReference, Throwable error) {
        Throwable current;
        Throwable update;
        do {
            current = atomicReference.get();
            // After termination nothing is stored, and the false result lets the caller route the
            // error elsewhere.
            if (current == terminated) {
                return false;
            }
            if (current == null) {
                update = error;
            } else {
                update = new CompositeException(current, error);
            }
        } while (!atomicReference.compareAndSet(current, update));
        return true;
    }

    public static Throwable terminate(AtomicReference<Throwable> atomicReference) {
        Throwable current = atomicReference.get();
        Throwable sentinel = terminated;
        // A second call returns the sentinel itself, while a first call on an empty reference
        // returns null.
        return current != sentinel ? atomicReference.getAndSet(sentinel) : current;
    }

    /**
     * Exceptions are returned; any other Throwable, such as an Error, is thrown directly.
     */
    public static Exception rethrowAsException(Throwable error) throws Throwable {
        if (error instanceof Exception) {
            return (Exception) error;
        }
        throw error;
    }

    /**
     * Errors are thrown, RuntimeExceptions returned unchanged, and checked throwables wrapped in a
     * new RuntimeException.
     */
    public static RuntimeException toRuntimeException(Throwable error) {
        if (error instanceof Error) {
            throw ((Error) error);
        }
        if (error instanceof RuntimeException) {
            return (RuntimeException) error;
        }
        return new RuntimeException(error);
    }
}
