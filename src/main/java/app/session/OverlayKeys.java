/*
 * Public mutable static key prefix, initially equal to LayerKeys.keyPrefix.
 */
package app.session;

public abstract class OverlayKeys {
    public static String keyPrefix = "cf.o";
}
