package app.shops

/**
 * What the shops landing shows instead of (or besides) its list. Empty means nothing special:
 * the list is shown as loaded.
 */
sealed class ShopsStatus {
    data object Empty : ShopsStatus()

    /**
     * The address is outside the delivery area; the user may vote for it with this email.
     */
    data class UserInfo(
        val email: String,
        val isSignedIn: Boolean,
        val canSee: Boolean,
    ) : ShopsStatus()

    data class NoLocation(val title: String?, val message: String?) : ShopsStatus()

    data class Down(val title: String?, val message: String?) : ShopsStatus()

    data class Error(val title: String?, val message: String?) : ShopsStatus()
}
