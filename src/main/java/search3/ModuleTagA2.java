/*
 * Public, non-final static string, initialised to the same text as ModuleTagA1.
 */
package search3;

public abstract class ModuleTagA2 {
    public static String tag = "nh.a";
}
