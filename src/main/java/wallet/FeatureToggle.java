/*
 * Static check that returns true unconditionally and takes no inputs.
 */
package wallet;

public abstract class FeatureToggle {
    public static boolean isEnabled() {
        return true;
    }
}
