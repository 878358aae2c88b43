/*
 * Holds one public static string tag that any code may read or reassign.
 */
package app.address4;

public abstract class PrimaryTag {

    public static String tag = "xd.b";
}
