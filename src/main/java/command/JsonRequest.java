package command;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * A request whose parameters travel as the URL's query string.
 */
public non-sealed interface JsonRequest extends ApiRequest {

    /**
     * Single-valued query parameters; null when there are none.
     */
    default Map<String, Object> getParams() {
        return null;
    }

    /**
     * Query parameters with several values, joined into one value each.
     */
    default Map<String, Collection<String>> multiValueParams() {
        return Collections.emptyMap();
    }

    /**
     * List-valued filters sent in the body; null when there are none.
     */
    default Map<String, Object> getBodyParams() {
        return null;
    }
}
