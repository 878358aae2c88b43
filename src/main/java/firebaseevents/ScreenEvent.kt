package firebaseevents

/**
 * Logged as Firebase's screen_view event.
 */
data class ScreenEvent(
    val screenName: String,
    val screenClass: String?
)
