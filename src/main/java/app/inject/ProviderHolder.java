package app.inject;

/**
 * Holds one ChatContext, which is set at construction and never reassigned.
 */
public final class ProviderHolder {
    public final app.sendbird.ChatContext provider;

    public ProviderHolder(app.sendbird.ChatContext provider) {
        this.provider = provider;
    }
}
