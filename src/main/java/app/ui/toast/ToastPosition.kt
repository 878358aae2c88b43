package app.ui.toast

/**
 * The screen edge a toast slides in from and out to.
 */
enum class ToastPosition {
    Top,
    Bottom
}
