package app.session;

/**
 * Cache check that returns true unconditionally, with no input or state.
 */
public abstract class FeatureFlagsCache {
    public static boolean isCacheEnabled() {
        return true;
    }
}
