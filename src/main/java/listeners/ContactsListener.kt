package listeners

/**
 * Answer of a confirmation sheet shown over the contacts and payment screens.
 */
interface ContactsListener {
    /** The user confirmed. */
    fun onConfirm() {}

    /** The user dismissed the sheet. */
    fun onCancel() {}
}
