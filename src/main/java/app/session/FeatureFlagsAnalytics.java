package app.session;

/**
 * Analytics check that returns true unconditionally, with no input or state.
 */
public abstract class FeatureFlagsAnalytics {
    public static boolean isAnalyticsEnabled() {
        return true;
    }
}
