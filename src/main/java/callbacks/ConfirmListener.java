package callbacks;

/**
 * Told when the user confirms a prompt; one method, so a lambda fits.
 */
public interface ConfirmListener {
    void onConfirm();
}
