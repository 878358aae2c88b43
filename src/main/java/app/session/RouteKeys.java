/*
 * Public mutable static key prefix, initially equal to TileKeys.keyPrefix.
 */
package app.session;

public abstract class RouteKeys {
    public static String keyPrefix = "cf.k";
}
