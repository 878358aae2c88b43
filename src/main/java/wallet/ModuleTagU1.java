/*
 * Public, non-final static string, initialised to the same text as ModuleTagU2.
 */
package wallet;

public abstract class ModuleTagU1 {
    public static String tag = "nd.u";
}
