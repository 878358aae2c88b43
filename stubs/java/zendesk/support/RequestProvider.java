/*
 * Part of the stand-in for the Zendesk Support SDK (see zendesk.core.Zendesk): files support
 * tickets in memory, under the identity set on Zendesk.INSTANCE. A ticket needs an identity and
 * a description, and its attachment tokens must come from the upload provider.
 */
package zendesk.support;

import java.util.ArrayList;
import java.util.List;

import com.zendesk.service.ZendeskCallback;
import zendesk.core.Identity;
import zendesk.core.Zendesk;

public class RequestProvider {
    private final UploadProvider uploads;
    private final List<Request> requests = new ArrayList<>();

    RequestProvider(UploadProvider uploads) {
        this.uploads = uploads;
    }

    public void createRequest(CreateRequest createRequest, ZendeskCallback<Request> callback) {
        Identity identity = Zendesk.INSTANCE.getIdentity();
        if (identity == null) {
            Callbacks.error(callback, 401, "No identity is set");
            return;
        }
        if (createRequest.getDescription() == null || createRequest.getDescription().trim().isEmpty()) {
            Callbacks.error(callback, 422, "Description: cannot be blank");
            return;
        }
        if (createRequest.getAttachments() != null) {
            for (String token : createRequest.getAttachments()) {
                if (!uploads.hasToken(token)) {
                    Callbacks.error(callback, 422, "Unknown attachment token " + token);
                    return;
                }
            }
        }
        Request request;
        synchronized (requests) {
            request = new Request(String.valueOf(requests.size() + 1), createRequest, identity);
            requests.add(request);
        }
        Callbacks.success(callback, request);
    }

    public void getAllRequests(ZendeskCallback<List<Request>> callback) {
        List<Request> copy;
        synchronized (requests) {
            copy = new ArrayList<>(requests);
        }
        Callbacks.success(callback, copy);
    }
}
