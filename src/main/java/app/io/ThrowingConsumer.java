/*
 * Callback that takes one object and may fail with a checked IOException.
 */
package app.io;

import java.io.IOException;

public interface ThrowingConsumer {
    void accept(Object t) throws IOException;
}
