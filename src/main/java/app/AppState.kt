package app

/**
 * Whether an activity of the app is resumed (FOREGROUND) or none is (BACKGROUND).
 */
enum class AppState {
    FOREGROUND,
    BACKGROUND
}
