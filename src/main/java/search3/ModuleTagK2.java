/*
 * Public, non-final static string, initialised to the same text as ModuleTagK1.
 */
package search3;

public abstract class ModuleTagK2 {
    public static String tag = "nh.k";
}
