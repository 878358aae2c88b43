/*
 * Public, non-final static string, initialised to the same text as ModuleTagV1.
 */
package search3;

public abstract class ModuleTagV2 {
    public static String tag = "nh.v";
}
