/*
 * Public mutable static key prefix, initially equal to HeaderKeys.keyPrefix.
 */
package app.session;

public abstract class SyncKeys {
    public static String keyPrefix = "cf.f";
}
