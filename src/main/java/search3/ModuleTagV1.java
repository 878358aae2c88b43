/*
 * Public, non-final static string, initialised to the same text as ModuleTagV2.
 */
package search3;

public abstract class ModuleTagV1 {
    public static String tag = "nh.v";
}
