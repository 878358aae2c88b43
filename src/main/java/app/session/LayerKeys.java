/*
 * Public mutable static key prefix, initially equal to OverlayKeys.keyPrefix.
 */
package app.session;

public abstract class LayerKeys {
    public static String keyPrefix = "cf.o";
}
