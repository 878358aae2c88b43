/*
 * Static check that returns true unconditionally and takes no inputs.
 */
package search3;

public abstract class FeatureToggleB {
    public static boolean isEnabled() {
        return true;
    }
}
