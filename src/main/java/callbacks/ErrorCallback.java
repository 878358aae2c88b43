/*
 * Callback whose single method receives a Throwable reported through onError.
 */
package callbacks;

public interface ErrorCallback {
    void onError(Throwable t);
}
