package app.address.action

/**
 * The user's answer to the confirm-address dialog; Neutral before any answer is given.
 */
enum class AddressAction {
    Neutral,
    Confirm,
    Cancel,
    Dismiss
}
