/*
 * Singleton that returns a new empty ArrayList on every call or apply, ignoring apply's argument,
 * so callers never share one list.
 */
package reactive;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public enum EmptyListSupplier implements Callable, io.reactivex.rxjava3.functions.Function {
    INSTANCE;

    public static Callable asCallable() {
        return INSTANCE;
    }

    @Override
    public List call() {
        return new ArrayList();
    }

    @Override
    public List apply(Object value) {
        return new ArrayList();
    }
}
