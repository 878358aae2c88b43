/*
 * Part of the stand-in for the Zendesk Support SDK (see zendesk.core.Zendesk): the token that
 * names an uploaded attachment.
 */
package zendesk.support;

public class UploadResponse {
    private final String token;

    UploadResponse(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
