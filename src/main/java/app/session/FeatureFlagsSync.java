package app.session;

/**
 * Sync check that returns true unconditionally, with no input or state.
 */
public abstract class FeatureFlagsSync {
    public static boolean isSyncEnabled() {
        return true;
    }
}
