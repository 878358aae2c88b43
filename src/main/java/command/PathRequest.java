package command;

import java.util.Collections;
import java.util.List;

/**
 * A request addressed by path segments appended to its url.
 */
public non-sealed interface PathRequest extends ApiRequest {

    default List<String> pathSegments() {
        return Collections.emptyList();
    }
}
