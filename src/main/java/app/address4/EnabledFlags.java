/*
 * Feature switch whose isEnabled check always answers true and keeps no state.
 */
package app.address4;

public abstract class EnabledFlags {
    public static boolean isEnabled() {
        return true;
    }
}
