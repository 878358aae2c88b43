/*
 * Holds one public static string tag that any code may read or reassign.
 */
package app.contentcards;

public abstract class ExtraTags {

    public static String tag = "xe.a";
}
