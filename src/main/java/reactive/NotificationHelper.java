/*
 * Encodes observer signals as plain objects so they can be buffered: ordinary values pass through
 * unchanged, completion becomes the COMPLETE constant, and an error is wrapped in
 * ErrorNotification. acceptValue decodes one stored object back into the matching Observer call.
 */
package reactive;

import io.reactivex.rxjava3.core.Observer;

import java.io.Serializable;

public enum NotificationHelper {
    COMPLETE;

    static final class ErrorNotification implements Serializable {
        final Throwable throwable;

        ErrorNotification(Throwable throwable) {
            this.throwable = throwable;
        }

        @Override
        public boolean equals(Object other) {
            if (other instanceof ErrorNotification) {
                // Two wrappers are equal when their wrapped throwables are equal, including when
                // both are null.
                return java.util.Objects.equals(this.throwable, ((ErrorNotification) other).throwable);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Throws NullPointerException when the wrapped throwable is null.
            return this.throwable.hashCode();
        }

        @Override
        public String toString() {
            return "NotificationLite.Error[" + this.throwable + "]";
        }
    }

    /**
     * Returns true for a terminal signal so a replay loop can stop; any object that is neither
     * marker is delivered through onNext.
     */
    public static boolean acceptValue(Object value, Observer observer) {
        if (value == COMPLETE) {
            observer.onComplete();
            return true;
        }
        if (value instanceof ErrorNotification) {
            observer.onError(((ErrorNotification) value).throwable);
            return true;
        }
        observer.onNext(value);
        return false;
    }

    public static Object complete() {
        return COMPLETE;
    }

    public static Object error(Throwable error) {
        return new ErrorNotification(error);
    }

    /**
     * The argument must come from error; anything else fails the cast with ClassCastException.
     */
    public static Throwable getError(Object value) {
        return ((ErrorNotification) value).throwable;
    }

    public static Object nextValue(Object value) {
        return value;
    }

    public static boolean isComplete(Object value) {
        return value == COMPLETE;
    }

    public static Object wrapValue(Object value) {
        return value;
    }

    @Override
    public String toString() {
        return "NotificationLite.Complete";
    }
}
