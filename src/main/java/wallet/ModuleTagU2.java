/*
 * Public, non-final static string, initialised to the same text as ModuleTagU1.
 */
package wallet;

public abstract class ModuleTagU2 {
    public static String tag = "nd.u";
}
