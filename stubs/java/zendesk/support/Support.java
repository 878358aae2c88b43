/*
 * Part of the stand-in for the Zendesk Support SDK (see zendesk.core.Zendesk): the entry point to
 * the providers, which share their in-memory data for the process.
 */
package zendesk.support;

public enum Support {
    INSTANCE;

    private final ProviderStore providers = new ProviderStore();

    public ProviderStore provider() {
        return providers;
    }
}
