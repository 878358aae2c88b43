package command;

import okhttp3.RequestBody;

/**
 * A request that builds its own body.
 */
public non-sealed interface RawRequest extends ApiRequest {

    RequestBody toRequestBody();

    default RequestBody body() {
        return toRequestBody();
    }
}
