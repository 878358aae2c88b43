package app.rx;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An {@link Observer} that calls lambdas with each
 * item, error, completion and subscription.
 *
 */
public final class CallbackObserver extends AtomicReference implements Observer, Disposable {

    /**
     * The AtomicReference holds the upstream Disposable, or DISPOSED once terminated or disposed.
     */
    final Consumer onNextAction;

    final Consumer onErrorAction;

    final Action onCompleteAction;

    final Consumer onSubscribeAction;

    /**
     * Creates a new {@link Observer} with
     * the given callbacks.
     *
     * @param onNextAction         the action that gets called by {@link #onNext(Object)} with the item
     * @param onErrorAction        the action that gets called by {@link #onError(Throwable)} with the error
     * @param onCompleteAction     the action that gets called by {@link #onComplete()}
     * @param onSubscribeAction    the action that gets called by {@link #onSubscribe} with this observer.
     */
    public CallbackObserver(Consumer onNextAction,
                            Consumer onErrorAction,
                            Action onCompleteAction,
                            Consumer onSubscribeAction) {
        this.onNextAction = onNextAction;
        this.onErrorAction = onErrorAction;
        this.onCompleteAction = onCompleteAction;
        this.onSubscribeAction = onSubscribeAction;
    }

    //
    // Observer

    @Override
    public void onSubscribe(Disposable d) {
        // Only the first Disposable is accepted; a later one is disposed and reported, and the
        // callback is skipped.
        if (DisposableHelper.setOnce(this, d)) {
            try {
                onSubscribeAction.accept(this);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // A failing subscribe callback cancels upstream and is delivered to onErrorAction.
                d.dispose();
                onError(ex);
            }
        }
    }

    @Override
    public void onNext(Object v) {
        // Items arriving after termination or disposal are dropped.
        if (!isDisposed()) {
            try {
                onNextAction.accept(v);
            } catch (Throwable ex) {
                // Fatal errors rethrow; others cancel upstream and become onError, ending the
                // stream.
                Exceptions.throwIfFatal(ex);
                ((Disposable)get()).dispose();
                onError(ex);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!isDisposed()) {
            // Marked disposed before the callback, so a reentrant or later terminal signal is not
            // delivered twice.
            lazySet(DisposableHelper.DISPOSED);
            try {
                onErrorAction.accept(e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // Both the original and the callback error are kept, so neither is lost.
                RxJavaPlugins.onError(new CompositeException(e, ex));
            }
        } else {
            // Errors after termination go to the global handler instead of being dropped.
            RxJavaPlugins.onError(e);
        }
    }

    @Override
    public void onComplete() {
        if (!isDisposed()) {
            // Marked disposed first, so a later onError goes to the global handler.
            lazySet(DisposableHelper.DISPOSED);
            try {
                onCompleteAction.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }
    }

    //
    // Disposable

    @Override
    public void dispose() {
        // Disposes upstream and stores DISPOSED; later signals are ignored.
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }
}
