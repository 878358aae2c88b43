/*
 * Holds one public static string name that any code may read or reassign.
 */
package app.login;

public abstract class AltResourceKeys {

    public static String name = "xh.j";
}
