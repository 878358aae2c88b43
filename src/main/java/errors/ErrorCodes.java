/*
 * Looks up names for integer error codes in a read-only table that is filled once in the static
 * initializer, and returns a fallback text for codes it does not hold.
 */
package errors;

import com.huawei.location.g;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class ErrorCodes {

    private static final Map<Integer, String> codes;

    static {
        final HashMap<Integer, String> codesBuilder = new HashMap<>();
        g.a(0, codesBuilder, "SUCCESS", 10000, "INTERNAL_ERROR");
        g.a(10100, codesBuilder, "SCAN_RESULT_ERROR", 11000, "LOCATION_CLOUD_ERROR");

        codes = Collections.unmodifiableMap(codesBuilder);
    }

    public static String messageFor(final int code) {
        final String message = codes.get(code);
        // A code absent from the map, such as 42, yields "unknown error code:42" rather than null.
        if (message == null) {
            return "unknown error code:" + code;
        }
        return message;
    }
}
