package app.ui.list

/**
 * Which way a list's scroll position moved: [START] when it left its first items, [DOWN] towards
 * the end, [UP] back towards the start.
 */
enum class FocusDirection {
    START,
    DOWN,
    UP
}
