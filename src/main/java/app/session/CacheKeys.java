/*
 * Public mutable static key prefix, initially equal to SessionKeys.keyPrefix.
 */
package app.session;

public abstract class CacheKeys {
    public static String keyPrefix = "cf.a";
}
