package app.address.action

/**
 * The user's answer to the address confirmation dialog. Neutral means no answer yet; Dismiss only
 * hides the dialog, Cancel also closes the sheet.
 */
enum class AddressAction {
    Neutral,
    Confirm,
    Cancel,
    Dismiss,
}
