/*
 * Gate whose isActive check always answers true and keeps no state.
 */
package app.login;

public abstract class ActiveGate {
    public static boolean isActive() {
        return true;
    }
}
