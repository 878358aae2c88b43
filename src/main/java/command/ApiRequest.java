package command;

import api.dispatch.RequestType;

import java.util.Collections;
import java.util.Map;

/**
 * An HTTP API request. Every request is one of three shapes: a query sent as URL parameters
 * ({@link JsonRequest}), a path built from segments ({@link PathRequest}), or a request with its own
 * body ({@link RawRequest}).
 */
public sealed interface ApiRequest permits JsonRequest, PathRequest, RawRequest {

    String getUrl();

    /**
     * Extra headers sent with this request only.
     */
    default Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    default Map<String, String> customHeader() {
        return getHeaders();
    }

    /**
     * The user the request is sent for; null when the request does not name one.
     */
    default String getUserId() {
        return null;
    }

    default String currentUser() {
        return getUserId();
    }

    /**
     * A request that names no user never needs a logged-in user.
     */
    default boolean isCurrentUserRequired() {
        return getUserId() != null;
    }

    default boolean isSessionKeyRequired() {
        return true;
    }

    /**
     * Which HTTP client carries the request.
     */
    default RequestType getSyncType() {
        return RequestType.DEFAULT;
    }

    default RequestType okHttpType() {
        return getSyncType();
    }

    default boolean isNotBackSync() {
        return getSyncType() != RequestType.BACK_SYNC;
    }

    /**
     * Requests that must wait in the live queue until the connection is up.
     */
    default boolean isLiveQueueRequired() {
        return false;
    }

    default boolean isRetryOnFailure() {
        return false;
    }

    default boolean isRetryable() {
        return isRetryOnFailure();
    }

    default boolean isCacheable() {
        return false;
    }

    default boolean isSilent() {
        return false;
    }

    /**
     * Identical requests sent within the dedup interval share one call. Null turns dedup off.
     */
    default String dedupKey() {
        return null;
    }

    default boolean skipApiDedup() {
        return false;
    }

    /**
     * The key under which the command tracker records this request: its class and url.
     */
    default String trackingKey() {
        return getClass().getName() + ":" + getUrl();
    }
}
