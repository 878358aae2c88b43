/*
 * Public, non-final static string, initialised to the same text as ModuleTagG1.
 */
package search3;

public abstract class ModuleTagG2 {
    public static String tag = "nh.g";
}
