/*
 * An atomic error slot: addError merges errors through ExceptionHelper, and takeError swaps in the
 * terminal sentinel, returning the prior contents.
 */
package reactive;

import java.util.concurrent.atomic.AtomicReference;

public final class ErrorCollector extends AtomicReference<Throwable> {
    public boolean addError(Throwable error) {
        return ExceptionHelper.addThrowable(this, error);
    }

    public Throwable takeError() {
        return ExceptionHelper.terminate(this);
    }
}
