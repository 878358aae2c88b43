/*
 * Public mutable static key prefix, initially equal to SyncKeys.keyPrefix.
 */
package app.session;

public abstract class HeaderKeys {
    public static String keyPrefix = "cf.f";
}
