package reactive;

public final class SubscriptionSlot implements io.reactivex.rxjava3.functions.Consumer {
    public io.reactivex.rxjava3.disposables.Disposable subscription;

    /**
     * Stores the received value; a value that is not a io.reactivex.rxjava3.disposables.Disposable fails the cast.
     */
    @Override
    public void accept(Object value) {
        setSubscription((io.reactivex.rxjava3.disposables.Disposable) value);
    }

    public void setSubscription(io.reactivex.rxjava3.disposables.Disposable subscription) {
        this.subscription = subscription;
    }
}
