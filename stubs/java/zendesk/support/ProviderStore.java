/*
 * Part of the stand-in for the Zendesk Support SDK (see zendesk.core.Zendesk): the providers.
 */
package zendesk.support;

public class ProviderStore {
    private final HelpCenterProvider helpCenterProvider = new HelpCenterProvider();
    private final UploadProvider uploadProvider = new UploadProvider();
    private final RequestProvider requestProvider = new RequestProvider(uploadProvider);

    ProviderStore() {
    }

    public HelpCenterProvider helpCenterProvider() {
        return helpCenterProvider;
    }

    public RequestProvider requestProvider() {
        return requestProvider;
    }

    public UploadProvider uploadProvider() {
        return uploadProvider;
    }
}
