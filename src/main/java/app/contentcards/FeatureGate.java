/*
 * Feature switch whose isEnabled check always answers true and keeps no state.
 */
package app.contentcards;

public abstract class FeatureGate {
    public static boolean isEnabled() {
        return true;
    }
}
