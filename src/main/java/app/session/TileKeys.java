/*
 * Public mutable static key prefix, initially equal to RouteKeys.keyPrefix.
 */
package app.session;

public abstract class TileKeys {
    public static String keyPrefix = "cf.k";
}
