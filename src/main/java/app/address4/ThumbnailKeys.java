/*
 * Holds one public static string tag that any code may read or reassign.
 */
package app.address4;

public abstract class ThumbnailKeys {

    public static String tag = "xd.i";
}
