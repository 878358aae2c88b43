package callbacks;

/**
 * Asked to try a failed step again; one method, so a lambda fits.
 */
public interface RetryCallback {
    void onRetry();
}
