/*
 * Public mutable static key prefix, initially equal to CacheKeys.keyPrefix.
 */
package app.session;

public abstract class SessionKeys {
    public static String keyPrefix = "cf.a";
}
