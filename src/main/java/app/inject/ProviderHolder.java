package app.inject;

/**
 * Holds one Ti.d, which is set at construction and never reassigned.
 */
public final class ProviderHolder implements Qi.c {
    public final Ti.d provider;

    public ProviderHolder(Ti.d provider) {
        this.provider = provider;
    }
}
