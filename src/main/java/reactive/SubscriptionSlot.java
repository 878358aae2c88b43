package reactive;

public final class SubscriptionSlot implements Yj.d {
    public Vj.b subscription;

    /**
     * Stores the received value; a value that is not a Vj.b fails the cast.
     */
    @Override
    public void accept(Object value) {
        setSubscription((Vj.b) value);
    }

    public void setSubscription(Vj.b subscription) {
        this.subscription = subscription;
    }
}
