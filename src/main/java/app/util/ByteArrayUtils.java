package app.util;

/**
 * Byte array helpers for values that must not be shared with the caller.
 */
public final class ByteArrayUtils {

    private ByteArrayUtils() {
    }

    /**
     * A copy of the array, so later changes to either side do not reach the other; null stays
     * null.
     */
    public static byte[] copy(byte[] bytes) {
        return bytes == null ? null : bytes.clone();
    }
}
