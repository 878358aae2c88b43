package app.sync;

/**
 * Where a channel changelog sync keeps its place: the token of the last page received, or, before
 * the first sync, the time to start from. It is a Java interface so that Kotlin callers can read
 * the token as a property while implementations override getToken().
 */
public interface SyncCallback {

    /**
     * The time to fetch changes from when there is no token yet; null or not positive when
     * unknown.
     */
    Long getDefaultTimestamp();

    /**
     * The token stored after the last sync, or null when none was stored.
     */
    String getToken();

    /**
     * Forgets the stored token, so the next sync starts from the default timestamp.
     */
    void resetToken();
}
