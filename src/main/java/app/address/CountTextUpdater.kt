package app.address

/**
 * Shows the count as text, or an empty text when there is nothing to count.
 */
private suspend inline fun LandingViewModel.countTextUpdater(count: Int) {
    // Zero and negative counts both clear the badge text.
    if (count > 0) {
        setBadgeCount(count.toString())
    } else {
        setBadgeCount("")
    }
}
