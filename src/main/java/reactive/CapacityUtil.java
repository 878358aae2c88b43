/*
 * Rounds a positive int up to a power of two: 16 stays 16, 17 becomes 32.
 */
package reactive;

public abstract class CapacityUtil {
    public static int roundUpToPowerOfTwo(int value) {
        return 1 << (32 - Integer.numberOfLeadingZeros(value - 1));
    }
}
