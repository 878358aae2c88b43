/*
 * Callback that receives a single boolean result through onResult.
 */
package app.chat2;

public interface BooleanCallback {
    void onResult(boolean value);
}
