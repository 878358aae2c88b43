package app.session;

/**
 * Logging check that returns true unconditionally, with no input or state.
 */
public abstract class FeatureFlagsLogging {
    public static boolean isLoggingEnabled() {
        return true;
    }
}
